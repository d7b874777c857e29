/*
 * Shows a popup window whose content is the md_chat_list layout and places a chat fragment into
 * it. Both constructors store the context and then hand off to init. init inflates the layout,
 * builds the fragment's arguments and adds the fragment through the caller's FragmentManager. A
 * position listener can also be registered through the setter.
 */
package com.veltelio.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.easeui.ui.EaseChatFragment;
import com.veltelio.applicant.R;

public class MDChatPopupwindow extends PopupWindow {
	private Context context;
	private OnPositionSelectedListener onPositionSelectedListener;
	private Activity act;
	private ListView listviewChoseBank;
	private ImageView closeBankCar;
	private View popup;

	/**
	 * Used when the window is built from XML attributes; the other constructor passes null
	 * attributes to the same init.
	 */
	public MDChatPopupwindow(Context context, AttributeSet attrs,
			String username, String uid, FragmentManager fm) {
		super(context, attrs);
		this.context = context;
		init(context, attrs, username, uid, fm);
	}

	public MDChatPopupwindow(Context context, String userName, String uid,
			FragmentManager fm) {
		super(context);
		this.context = context;
		init(context, null, userName, uid, fm);
	}

	private void init(Context context, AttributeSet attrs, String username,
			String uid, FragmentManager fm) {
		popup = LayoutInflater.from(context).inflate(R.layout.md_chat_list,
				null);
		this.setContentView(popup);
		EaseChatFragment chatFragment = new EaseChatFragment();
		Bundle args = new Bundle();
		// The fragment gets chat type 1 and, as its userId, the username parameter rather than
		// uid.
		args.putInt("chatType", 1);
		args.putString("userId", username);
		chatFragment.setArguments(args);
		// commit() only schedules the add. The fragment attaches later, when the manager runs its
		// pending transactions, and R.id.container is resolved by that manager rather than looked
		// up in popup here.
		fm.beginTransaction().add(R.id.container, chatFragment).commit();

	}

	public void setOnPositionSelectedListener(
			OnPositionSelectedListener onPositionSelectedListener) {
		this.onPositionSelectedListener = onPositionSelectedListener;
	}

	/**
	 * Callback shape for a chosen entry: its position index and an id string.
	 */
	public interface OnPositionSelectedListener {
		public void setOnPositionSelectedListener(int postion, String id);
	}
}
