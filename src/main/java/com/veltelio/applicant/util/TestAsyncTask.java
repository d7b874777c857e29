/*
 * Posts a prepared parameter list to one URL off the main thread, then on the main thread either
 * opens the job list screen with the returned Result or shows a toast. The progress dialog is
 * built in the constructor, shown in onPreExecute before the request starts, and dismissed in
 * onPostExecute after whichever outcome occurs.
 */
package com.veltelio.applicant.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.veltelio.applicant.ui.homeActivity.MagnifierJobListActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class TestAsyncTask extends AsyncTask<String, String, Result> {
	
	private ProgressDialog mDialog;
	private Context mContext;
	private ArrayList<BasicNameValuePair> mParams;
	private String URL;
	
	/**
	 * Held as a field and filled only in onPostExecute; an AsyncTask instance runs once, so it
	 * carries one result.
	 */
	private Bundle bundle = new Bundle();
	
	public TestAsyncTask(Context context, ArrayList<BasicNameValuePair> params, String url) {
		mContext = context;
		mParams = params;
		URL = url;
		mDialog = new ProgressDialog(mContext);
	}

	@Override
	protected Result doInBackground(String... params) {
		// Arguments passed to execute() are ignored; the URL and parameters come from the
		// constructor.
		return HttpUtil.doPost(URL, mParams);
	}
	
    @Override
    protected void onPreExecute() {
            super.onPreExecute();
            //提示开始
            mDialog.show();
    }

    @Override
    protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            if (result != null) {
                    // A non-null Result can still carry a server error message, which is shown
                    // instead of navigating.
                    if (!result.hasErrMeg()) {
                            //提示完成并显示
                    	Intent it = new Intent(mContext, MagnifierJobListActivity.class);
                    	// The receiver has to read the "res" extra first, then the "job" entry
                    	// inside that bundle.
                    	bundle.putSerializable("job", result);
                    	it.putExtra("res", bundle);
                    	mContext.startActivity(it);
                    } else {
                            //提示出错消息
                            Toast.makeText(mContext, result.getErrMeg(), Toast.LENGTH_SHORT).show();
                    }
            } else {
                    //提示返回结果为空
                    Toast.makeText(mContext, "返回结果为空", Toast.LENGTH_SHORT).show();
            }
            // Reached on all three branches, so the dialog shown in onPreExecute is closed even
            // when nothing is returned.
            mDialog.dismiss();
    }

}
