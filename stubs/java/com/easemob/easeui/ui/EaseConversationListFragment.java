/*
 * Stand-in for the EaseUI conversation list (of the EaseMob IM SDK): a plain list built in code of
 * the signed-in user's conversations kept by EMChatManager, one row per chat partner with the
 * last message. It is filled again whenever it is shown.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EaseConversationListFragment extends Fragment {
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public EaseConversationListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		TextView emptyView = new TextView(getActivity());
		emptyView.setText("No conversations");
		root.addView(listView);
		root.addView(emptyView);
		listView.setEmptyView(emptyView);
		refresh();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/** Rebuilds the rows: "partner: last message". */
	private void refresh() {
		if (adapter == null) {
			return;
		}
		rows.clear();
		for (Map.Entry<String, List<EMMessage>> e : EMChatManager.getInstance().getAllConversations().entrySet()) {
			List<EMMessage> messages = e.getValue();
			if (!messages.isEmpty()) {
				rows.add(e.getKey() + ": " + messages.get(messages.size() - 1).getText());
			}
		}
		adapter.notifyDataSetChanged();
	}
}
