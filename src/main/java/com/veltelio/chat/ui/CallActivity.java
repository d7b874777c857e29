package com.veltelio.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.myResume.MCamera;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.chat.widget.MDChatPopupwindow;
import com.veltelio.chat.widget.MDVideoChatPopupwindow;
import com.veltelio.chat.widget.MDVoiceChatPopupwindow;
import com.veltelio.chat.widget.MDVoiceRecording;
import com.veltelio.chat.widget.MyTimer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice or video call with the chat partner (extras userId, nickName and boolean video, and the
 * chat's own position extras), opened from the chat screen. The IM stand-in carries no call media:
 * the call counts from its start (MyTimer), the chat with the partner goes on below
 * (MDChatPopupwindow fills the container), and More opens the in-call tools (MDVideoChatPopupwindow
 * or MDVoiceChatPopupwindow): mute and hands-free switch the device audio, voice record records a
 * memo (MDVoiceRecording, tap again to stop), video record records with MCamera into the chat's
 * local videos, and share resume or position send the default resume or the chat's position to the
 * partner in that chat.
 */
public class CallActivity extends FragmentActivity implements Handler.Callback, MDVideoChatPopupwindow.OnMuteChangeListener,
		MDVideoChatPopupwindow.onSoundChangeListener, MDVideoChatPopupwindow.OnRecoderScreenListener,
		MDVideoChatPopupwindow.OnResumeListener, MDVideoChatPopupwindow.OnPositionListener,
		MDVoiceChatPopupwindow.OnVoiceRecordListener, MDVoiceChatPopupwindow.OnResumeListener,
		MDVoiceChatPopupwindow.OnPositionListener {

	private MyTimer timer;
	private PopupWindow menu;
	private AudioManager audioManager;
	private MDVoiceRecording recording;
	private String userId;
	private boolean wasMicrophoneMute;
	private boolean wasSpeakerphoneOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_voice_call);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		wasMicrophoneMute = audioManager.isMicrophoneMute();
		wasSpeakerphoneOn = audioManager.isSpeakerphoneOn();
		userId = getIntent().getStringExtra("userId");
		((TextView) findViewById(R.id.tv_nick)).setText(getIntent().getStringExtra("nickName"));
		timer = (MyTimer) findViewById(R.id.chronometer);
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
		if (savedInstanceState == null) {
			new MDChatPopupwindow(this, userId, userId, getSupportFragmentManager());
		}

		if (getIntent().getBooleanExtra("video", false)) {
			MDVideoChatPopupwindow videoMenu = new MDVideoChatPopupwindow(this);
			videoMenu.setOnMuteChangeListener(this);
			videoMenu.setOnSoundChangeListener(this);
			videoMenu.setOnRecoderScreenListener(this);
			videoMenu.setOnResumeListener(this);
			videoMenu.setOnPositionListener(this);
			menu = videoMenu;
		} else {
			MDVoiceChatPopupwindow voiceMenu = new MDVoiceChatPopupwindow(this);
			voiceMenu.setOnVoiceRecordListener(this);
			voiceMenu.setOnResumeListener(this);
			voiceMenu.setOnPositionListener(this);
			menu = voiceMenu;
		}
		findViewById(R.id.btn_call_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		findViewById(R.id.btn_hangup_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		timer.stop();
		audioManager.setMicrophoneMute(wasMicrophoneMute);
		audioManager.setSpeakerphoneOn(wasSpeakerphoneOn);
		if (recording != null) {
			recording.releaseResources();
		}
		super.onDestroy();
	}

	@Override
	public void setMute() {
		audioManager.setMicrophoneMute(!audioManager.isMicrophoneMute());
	}

	@Override
	public void setSpeaker() {
		audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
	}

	/** The first tap asks for a name and records; the next one stops and asks whether to keep it. */
	@Override
	public void setOnVoiceRecord() {
		// The voice menu stays open after a tap.
		menu.dismiss();
		if (recording == null) {
			recording = new MDVoiceRecording(this);
			recording.showWriteName();
		} else {
			// A stopped recorder is released, so the next memo needs a new one.
			recording.showStop();
			recording = null;
		}
	}

	@Override
	public void setOnRecoderScreen() {
		startActivity(new Intent(this, MCamera.class).putExtra("dir", Constants.LOCALVIDEOPATH));
	}

	/** Asks for the resumes as the Resume tab does; handleMessage sends the default one. */
	@Override
	public void onShareResume() {
		menu.dismiss();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		HttpHelper.getInstance().getData("https://www.resumehub.example/compass/user/MyResume", this,
				new Handler(this), 0, false, map);
	}

	/** The default resume, by its name on the Resume tab, with its id as the attribute resumeId. */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			JSONArray resumes = new JSONArray(msg.obj.toString());
			for (int i = 0; i < resumes.length(); i++) {
				JSONObject resume = resumes.getJSONObject(i);
				if ("1".equals(resume.optString("isDefault"))) {
					int nameRes = "0".equals(resume.optString("type")) ? R.string.allResume : R.string.OpenResume;
					EMMessage message = message(getString(nameRes));
					message.setAttribute("resumeId", resume.optString("id"));
					chat().sendMessage(message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/** The position the chat was opened for, as its card shows it; nothing when there is none. */
	@Override
	public void onSharePosition() {
		menu.dismiss();
		String[] position = ChatActivity.position(this, getIntent());
		if (position != null) {
			chat().sendMessage(message(TextUtils.join(", ", position)));
		}
	}

	private EMMessage message(String text) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), userId, text);
	}

	private EaseChatFragment chat() {
		return (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
