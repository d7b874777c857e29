package com.veltelio.chat.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.chat.widget.MDChatPopupwindow;
import com.veltelio.chat.widget.MDVideoChatPopupwindow;
import com.veltelio.chat.widget.MDVoiceChatPopupwindow;
import com.veltelio.chat.widget.MDVoiceRecording;
import com.veltelio.chat.widget.MyTimer;

/**
 * A voice or video call with the chat partner (extras userId, nickName and boolean video), opened
 * from the chat screen. The IM stand-in carries no call media: the call counts from its start
 * (MyTimer), the chat with the partner goes on below (MDChatPopupwindow fills the container), and
 * More opens the in-call tools (MDVideoChatPopupwindow or MDVoiceChatPopupwindow): mute and
 * hands-free switch the device audio, voice record records a memo (MDVoiceRecording, tap again to
 * stop); recording the screen and sharing the resume or position are not offered.
 */
public class CallActivity extends FragmentActivity implements MDVideoChatPopupwindow.OnMuteChangeListener,
		MDVideoChatPopupwindow.onSoundChangeListener, MDVideoChatPopupwindow.OnRecoderScreenListener,
		MDVideoChatPopupwindow.OnResumeListener, MDVideoChatPopupwindow.OnPositionListener,
		MDVoiceChatPopupwindow.OnVoiceRecordListener, MDVoiceChatPopupwindow.OnResumeListener,
		MDVoiceChatPopupwindow.OnPositionListener {

	private MyTimer timer;
	private PopupWindow menu;
	private AudioManager audioManager;
	private MDVoiceRecording recording;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_voice_call);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		String userId = getIntent().getStringExtra("userId");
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
		notOffered();
	}

	@Override
	public void setOnResumeListener() {
		notOffered();
	}

	@Override
	public void setOnPositionListener() {
		notOffered();
	}

	private void notOffered() {
		menu.dismiss();
		Toast.makeText(this, R.string.function_not_open, Toast.LENGTH_SHORT).show();
	}
}
