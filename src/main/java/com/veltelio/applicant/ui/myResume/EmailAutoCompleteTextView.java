package com.veltelio.applicant.ui.myResume;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

/**
 * Mail address field that suggests the typed name with the common mail domains appended (for
 * example "tom" or "tom@q" offers tom@qq.com).
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

	private static final String[] DOMAINS = { "@qq.com", "@163.com", "@126.com", "@gmail.com",
			"@hotmail.com", "@sina.com", "@sohu.com", "@yahoo.com", "@outlook.com" };

	private final ArrayAdapter<String> mAdapter;

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
				new ArrayList<String>());
		setAdapter(mAdapter);
		setThreshold(1);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// The suggestions are the name before '@' with each domain; the adapter's filter then
		// keeps those that start with the text.
		String s = text.toString();
		int at = s.indexOf('@');
		String name = at < 0 ? s : s.substring(0, at);
		mAdapter.clear();
		for (String domain : DOMAINS) {
			mAdapter.add(name + domain);
		}
		super.performFiltering(text, keyCode);
	}
}
