/*
 * Picks a company name for the blacklist. It searches the server by the typed name and sends the
 * chosen text back to the caller. Each text change first filters the last server results locally,
 * then starts a new server search with the full text, and that reply replaces the shown list.
 * Tapping a row copies its name into the field, which sets off another filter and search. The OK
 * button returns the field's text with result code 2.
 */
package com.veltelio.applicant.ui.myResume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.SeachBlankListAdapter;
import com.veltelio.applicant.bean.BlankComanyVo;
import com.veltelio.applicant.util.AsyncHttpUtil;
import com.veltelio.applicant.widget.ReAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeachBlankListActivity extends Activity implements View.OnClickListener
{

	private SeachBlankListAdapter adapter;
	/**
	 * Latest server results. loadData clears and refills this list in place, and the first adapter
	 * also wraps it.
	 */
	private List<BlankComanyVo> companies = new ArrayList<BlankComanyVo>();
	/**
	 * The list the ListView currently shows, either companies or a filtered copy. Row clicks index
	 * this one, so it is reassigned every time the adapter changes.
	 */
	private List<BlankComanyVo> shown = companies;
	private Button btn_ok;
	private EditText editinput;
	private ListView listview;
	private Toast toast;
	/**
	 * 2 is the result code that ResumeSetting.onActivityResult accepts.
	 */
	private int resultCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_seachbanklist);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init()
	{
		btn_ok = (Button) findViewById(R.id.btn_ok);
		editinput = (EditText) findViewById(R.id.edit);
		listview = (ListView) findViewById(R.id.ydlist);
		btn_ok.setOnClickListener(this);
		this.adapter = new SeachBlankListAdapter(getApplicationContext(), companies);
		listview.setAdapter(adapter);
		editinput.addTextChangedListener(new watcher());
		// The first search runs with the empty field text before the user types.
		loadData();
		listview
			.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
				{
					// Setting the text fires the watcher, so picking a row also filters and
					// searches again with that name.
					editinput.setText(""
						+ shown.get(position).getCompanyName()
							.toString());
				}
			});
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_ok:
			{
				// Only a truly empty field shows the toast and keeps the screen open.
				// Whitespace-only text passes and is returned.
				if (editinput.getText().toString().equals(""))
				{
					toast = Toast.makeText(this, R.string.dataNoNull, 100);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
				Intent mIntent = new Intent();
				// ResumeSetting reads the name back under this extra key.
				mIntent.putExtra("blankCompanyName", editinput.getText()
					.toString());
				setResult(resultCode, mIntent);
				this.finish();
				break;
			}
		}
	}

	private void loadData()
	{
		String URL = "http://www.jobsite.example/compass/user/p/SearchCompanyByName";
		RequestParams params = new RequestParams();
		params.add("uid", "1");
		params.add("sessionId", "1");
		params.add("companyName", editinput.getText().toString());
		ReAuth reAuth = new ReAuth(SeachBlankListActivity.this);
		AsyncHttpUtil.AsyncPost(reAuth.addToken(URL), params,
			new JsonHttpResponseHandler()
			{
				public void onSuccess(int statusCode, Header[] headers,
					JSONObject response)
				{
					super.onSuccess(statusCode, headers, response);
					try
					{
						// Code 0 fills the list, code 6 repeats the search, and any other code
						// leaves the list as it was.
						int code = reAuth.CodeCtrl(response, false);
						if (code == 0)
						{
							JSONArray Jarray = response
								.getJSONArray(("data"));
							// each search replaces the previous results
							companies.clear();
							for (int i = 0; i < Jarray.length(); i++)
							{
								JSONObject item = Jarray.getJSONObject(i);
								Gson g = new Gson();
								BlankComanyVo company = g.fromJson(
									item.toString(),
									BlankComanyVo.class);
								companies.add(company);
							}
							// shown goes back to the full server list, dropping the local filter,
							// because this reply already answers the current text.
							shown = companies;
							adapter = new SeachBlankListAdapter(
								SeachBlankListActivity.this, companies);
							listview.setAdapter(adapter);
						}
						else if (code == 6)
						{
							// Repeats the same request and reads the field's current text again.
							loadData();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse)
				{
					super.onFailure(statusCode, headers, throwable,
						errorResponse);
				}
			});
	}

	class watcher implements android.text.TextWatcher
	{

		@Override
		public void afterTextChanged(Editable s)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
			int count)
		{
			String typed = s.toString();
			// match the typed text literally, not as a regular expression
			Pattern p = Pattern.compile(Pattern.quote(typed));
			List<BlankComanyVo> matches = new ArrayList<BlankComanyVo>();
			// The match is case-sensitive and can fall anywhere in the name. For example, "tech"
			// keeps "Hitech Ltd" but "Tech" does not. Empty text matches every name.
			for (int i = 0; i < companies.size(); i++)
			{
				BlankComanyVo company = companies.get(i);
				Matcher matcher = p.matcher(company.getCompanyName());
				if (matcher.find())
				{
					matches.add(company);
				}
			}
			shown = matches;
			adapter = new SeachBlankListAdapter(getApplicationContext(), matches);
			listview.setAdapter(adapter);
			// The local filter shows something right away, and this search's reply later replaces
			// it with the server's results for the same text.
			loadData();

		}

	}
}
