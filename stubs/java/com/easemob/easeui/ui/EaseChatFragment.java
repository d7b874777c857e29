/*
 * Stand-in for the EaseUI chat screen part (of the EaseMob IM SDK): a plain chat view built in
 * code. It reads the argument "userId" (the partner's IM user name; every chat here is one-to-one,
 * whatever "chatType" says), lists the conversation with that user from EMChatManager, and its
 * Send button sends the typed text as an EMMessage from the signed-in user (sendMessage sends one
 * its host made). A subclass may add attributes to each message in onSetMessageAttributes, called
 * right before the message is sent.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

public class EaseChatFragment extends Fragment {
	private String toChatUsername;

	private ListView listView;
	private EditText inputText;
	private ArrayAdapter<EMMessage> adapter;

	public EaseChatFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toChatUsername = getArguments().getString("userId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		listView = new ListView(getActivity());
		adapter = new ArrayAdapter<EMMessage>(getActivity(), android.R.layout.simple_list_item_1,
				EMChatManager.getInstance().getConversation(toChatUsername));
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(getActivity());
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		inputText = new EditText(getActivity());
		inputBar.addView(inputText, new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(getActivity());
		sendButton.setText("Send");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage(inputText.getText().toString().trim());
			}
		});
		inputBar.addView(sendButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(inputBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	/** Called on each message right before it is sent; adds nothing here. */
	protected void onSetMessageAttributes(EMMessage message) {
	}

	/** Sends {@code text} (if any) to the chat partner. */
	private void sendTextMessage(String text) {
		if (text.length() == 0) {
			return;
		}
		inputText.setText("");
		sendMessage(new EMMessage(EMChatManager.getInstance().getCurrentUser(), toChatUsername, text));
	}

	/** Sends the message and shows it at the end of the list. */
	public void sendMessage(EMMessage message) {
		onSetMessageAttributes(message);
		EMChatManager.getInstance().sendMessage(message);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}
}
