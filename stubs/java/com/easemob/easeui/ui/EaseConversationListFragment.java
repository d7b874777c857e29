/*
 * Stand-in for the EaseUI conversation list (of the EaseMob IM SDK): a plain list built in code of
 * the signed-in user's conversations kept by EMChatManager, one row per chat partner with the
 * last message. It is filled again whenever it is shown. A tap on a row goes to the listener set
 * with setConversationListItemClickListener, with the partner's user name (the EaseUI listener
 * gets the conversation).
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
	private final List<String> partners = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private EaseConversationListItemClickListener listItemClickListener;

	/** Receives the taps on the rows. */
	public interface EaseConversationListItemClickListener {
		void onListItemClicked(String userName);
	}

	public EaseConversationListFragment() {
	}

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
		listItemClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listItemClickListener != null) {
					listItemClickListener.onListItemClicked(partners.get(position));
				}
			}
		});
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
		partners.clear();
		for (Map.Entry<String, List<EMMessage>> e : EMChatManager.getInstance().getAllConversations().entrySet()) {
			List<EMMessage> messages = e.getValue();
			if (!messages.isEmpty()) {
				rows.add(e.getKey() + ": " + messages.get(messages.size() - 1).getText());
				partners.add(e.getKey());
			}
		}
		adapter.notifyDataSetChanged();
	}
}
