/*
 * Bottom popup menu of five grid cells for a video chat: mute, hands-free, video recording, share
 * resume and share position. init inflates the layout and sets full width and the animation. It
 * builds one map per cell with an id, icon and label, and binds those through a SimpleAdapter.
 * Each tap is routed to the matching callback interface before the menu closes. Each of those five
 * callbacks must be registered before the menu is shown, since the click handler calls them
 * without a null check.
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
 * 视频聊天设置面板Popupwindow
 * */
public class MDVideoChatPopupwindow extends PopupWindow {
	/**
	 * Backing rows for the adapter; a row's index in this list equals its id.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private GridView gridView;
	private SimpleAdapter adapter;
	private View popup;
	private OnMuteChangeListener listener;
	private onSoundChangeListener speakerListener;
	private onRingOffListener ringOffListener;
	private onChangeCameraListener changeCameraListener;
	private OnRecoderScreenListener recoderScreenListener;
	private OnResumeListener resumeListener;
	private OnPositionListener positionListener;

	public MDVideoChatPopupwindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MDVideoChatPopupwindow(Context context) {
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
		// Focusable plus outside-touchable lets a tap outside the window or the back key close the
		// popup.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A non-null background is needed for outside touches to dismiss the window on older
		// platform versions; an empty BitmapDrawable draws nothing.
		this.setBackgroundDrawable(new BitmapDrawable());
		gridView = (GridView) popup.findViewById(R.id.gridview);

		// The loop index becomes both the row id and the switch case. Adding a cell means raising
		// the bound and adding a case here and in the click handler.
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", i);
			switch (i) {
			case 0:
				map.put("img", R.drawable.md_mute_bgs);
				map.put("name",
						context.getResources().getString(com.easemob.easeui.R.string.mute));
				break;
			case 1:
				map.put("img", R.drawable.md_hand_free_bgs);
				map.put("name",
						context.getResources().getString(com.easemob.easeui.R.string.Hands_free));
				break;
			case 2:
				map.put("img", R.drawable.md_video_record_bgs);
				map.put("name",
						context.getResources().getString(R.string.video_record));
				break;
			case 3:
				map.put("img", R.drawable.md_share_resume_selector);
				map.put("name",
						context.getResources().getString(R.string.share_resume));
				break;
			case 4:
				map.put("img", R.drawable.md_share_position_selector);
				map.put("name",
						context.getResources().getString(
								R.string.share_Position));
				break;
			}
			list.add(map);
		}
		// Only the img and name keys are shown: img fills chatIcon and name fills chatTitle, while
		// id stays hidden.
		adapter = new SimpleAdapter(context, list, R.layout.md_item_video_chat,
				new String[] { "img", "name" }, new int[] { R.id.chatIcon,
						R.id.chatTitle });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position. Tapping the third cell gives position 2, id 2, and
				// calls the recording callback.
				int id = (Integer) list.get(arg2).get("id");
				switch (id) {
				case 0:
					listener.setMute();
					break;
				case 1:
					speakerListener.setSpeaker();
					break;
				case 2:
					recoderScreenListener.setOnRecoderScreen();
					break;
				case 3:
					resumeListener.onShareResume();
					break;
				case 4:
					positionListener.onSharePosition();
					break;
				}
				// Runs after any tap, so the menu closes once an action has been triggered.
				dismiss();
			}
		});
	}

	public void setOnMuteChangeListener(OnMuteChangeListener listener) {
		this.listener = listener;
	}

	public void setOnSoundChangeListener(onSoundChangeListener listener) {
		this.speakerListener = listener;
	}

	public void setOnRingListener(onRingOffListener listener) {
		this.ringOffListener = listener;
	}

	public void setOnChangeCameraListener(onChangeCameraListener listener) {
		changeCameraListener = listener;
	}

	public void setOnRecoderScreenListener(OnRecoderScreenListener listener) {
		recoderScreenListener = listener;
	}

	public void setOnResumeListener(OnResumeListener listener) {
		resumeListener = listener;
	}

	public void setOnPositionListener(OnPositionListener listener) {
		positionListener = listener;
	}

	public interface OnMuteChangeListener {
		public void setMute();
	}

	public interface onSoundChangeListener {
		public void setSpeaker();
	}

	public interface onRingOffListener {
		public void setRingOff();
	}

	public interface onChangeCameraListener {
		public void setChangeCamera();
	}

	public interface OnRecoderScreenListener {
		public void setOnRecoderScreen();
	}

	public interface OnResumeListener {
		public void onShareResume();
	}

	public interface OnPositionListener {
		public void onSharePosition();
	}
}
