package com.veltelio.chat.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veltelio.applicant.R;

/**
 * Chat settings: hosts SettingsFragment (blacklist, video quality, chat audio and video files),
 * whose back button closes this screen. Opened from the chat screen's title bar.
 */
public class ChatSettingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actf_chat_setting);
		// On a re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
		}
	}
}
