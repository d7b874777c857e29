/*
 * Bottom popup menu for voice chat with three cells: voice recording, share resume and share
 * position. It reuses the video chat menu and item layouts and configures the window the same way.
 * It builds id, icon and label maps for the adapter and maps each tap to one of three callbacks.
 * All three callbacks must be set before use, because the click handler calls them without a null
 * check.
 */
package com.veltelio.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.veltelio.applicant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语音聊天设置面板Popupwindow
 * */
public class MDVoiceChatPopupwindow extends PopupWindow {
	/**
	 * Adapter rows; each row's id equals its position in this list.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private GridView gridView;
	private SimpleAdapter adapter;
	private View popup;
	private OnVoiceRecordListener voiceRecordListener;
	private OnResumeListener resumeListener;
	private OnPositionListener positionListener;

	public MDVoiceChatPopupwindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MDVoiceChatPopupwindow(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		popup = LayoutInflater.from(context).inflate(
				R.layout.md_popup_video_chat_menu, null);
		this.setContentView(popup);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusableInTouchMode(true);
		popup.setFocusable(true);
		this.setAnimationStyle(R.style.bottom_style);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// An empty background lets outside touches and the back key close the window.
		this.setBackgroundDrawable(new BitmapDrawable());
		gridView = (GridView) popup.findViewById(R.id.gridview);
		// Indexes 0 to 2 become the row ids that the click switch reads; for example, id 1 is
		// share resume.
		for (int i = 0; i < 3; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", i);
			switch (i) {
			case 0:
				map.put("img", R.drawable.md_record_selector);
				map.put("name",
						context.getResources().getString(R.string.voice_record));
				break;
			case 1:
				map.put("img", R.drawable.md_share_resume_selector);
				map.put("name",
						context.getResources().getString(R.string.share_resume));
				break;
			case 2:
				map.put("img", R.drawable.md_share_position_selector);
				map.put("name",
						context.getResources().getString(
								R.string.share_Position));
				break;
			}
			list.add(map);
		}

		// img is shown in chatIcon and name in chatTitle.
		adapter = new SimpleAdapter(context, list, R.layout.md_item_video_chat,
				new String[] { "img", "name" }, new int[] { R.id.chatIcon,
						R.id.chatTitle });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// No dismiss follows this switch, so the popup stays open after a tap. It closes
				// on an outside touch, the back key or a dismiss call by the caller.
				int id = (Integer) list.get(arg2).get("id");
				switch (id) {
				case 0:
					voiceRecordListener.setOnVoiceRecord();
					break;
				case 1:
					resumeListener.onShareResume();
					break;
				case 2:
					positionListener.onSharePosition();
					break;
				}
			}
		});
	}

	public void setOnVoiceRecordListener(OnVoiceRecordListener listener) {
		this.voiceRecordListener = listener;
	}

	public void setOnResumeListener(OnResumeListener listener) {
		this.resumeListener = listener;
	}

	public void setOnPositionListener(OnPositionListener listener) {
		this.positionListener = listener;
	}

	public interface OnVoiceRecordListener {
		public void setOnVoiceRecord();
	}

	public interface OnResumeListener {
		public void onShareResume();
	}

	public interface OnPositionListener {
		public void onSharePosition();
	}
}
