/*
 * Runs HttpUtil.doPost off the main thread behind a progress dialog and toasts the outcome. The
 * URL and params come from the constructor, which also creates the dialog, so it needs a UI
 * Context. onPreExecute shows the dialog and doInBackground posts. onPostExecute then toasts
 * "success" when the Result has no error message, that message otherwise, or a fixed empty-result
 * text when doPost returned null, and finally dismisses the dialog.
 */
package com.veltelio.applicant.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.veltelio.applicant.widget.Logs;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class NewAsyncTask extends AsyncTask<String, String, Result> {
	private Context mContext;
	private ArrayList<BasicNameValuePair> mParams = null;
	private String URL = "";
	private ProgressDialog mDialog;
	private Bundle bundle = new Bundle();

	public NewAsyncTask(Context context,
			ArrayList<BasicNameValuePair> params, String url) {
		mContext = context;
		mParams = params;
		URL = url;
		Logs.w("NewAsyncTask");
		mDialog = new ProgressDialog(mContext);

	}

	@Override
	protected Result doInBackground(String... params) {
		Logs.w("NewAsyncTask be being doInBackground");
		return HttpUtil.doPost(URL,mParams);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		Logs.w("NewAsyncTask be being onPostExecute");
		if (result != null) {
			Logs.w("result code = " + result.getCode());
			Logs.w("result getErrMeg"  + result.getErrMeg());
			if (result.hasErrMeg() == false) {
				Toast.makeText(mContext, "success", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, result.getErrMeg(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Logs.w("result code is null ");
			Toast.makeText(mContext, "返回结果为空", Toast.LENGTH_SHORT).show();
		}
		// Dismissed after every outcome, since each branch above falls through to here.
		mDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logs.w("NewAsyncTask be being onPreExecute");
		mDialog.show();
	}

}
