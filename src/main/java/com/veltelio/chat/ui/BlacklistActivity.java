package com.veltelio.chat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.veltelio.applicant.R;
import com.veltelio.applicant.widget.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM blacklist: one row per blocked user name. Tapping a row asks whether to take that user
 * off the list; an empty list shows the no-data text.
 */
public class BlacklistActivity extends BaseActivity {
	private ListView listView;
	private final List<String> users = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_black_list);
		init();
	}

	@Override
	protected void initViews() {
		title.setText(getString(R.string.sb_blacklist));
		listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.txtNoHaveData));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				confirmRemove(users.get(position));
			}
		});
	}

	@Override
	protected void initObj() {
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, users);
		listView.setAdapter(adapter);
		refresh();
	}

	/** Reads the blacklist again from the IM service. */
	private void refresh() {
		users.clear();
		users.addAll(EMChatManager.getInstance().getBlackListUsernames());
		adapter.notifyDataSetChanged();
	}

	/** Asks before taking {@code user} off the blacklist. */
	private void confirmRemove(final String user) {
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.sb_remove_from_blacklist, user))
				.setPositiveButton(R.string.ok_, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EMChatManager.getInstance().deleteUserFromBlackList(user);
						refresh();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
