/*
 * Dialog for choosing video recording quality. Each radio group writes its choice straight to
 * preferences through SharedPreferencesHelper as soon as the checked button changes. The screen
 * group stores a direction code, the resolution group stores a width and height pair, and the
 * bit-rate group stores a single number. Nothing is preselected or saved on close, so a group the
 * user never touches leaves its stored value as it was.
 */
package com.veltelio.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.SharedPreferencesHelper;

/**
 * 视频录制时，质量选择的Dialog
 * */
public class MDVideoChatDialog extends Dialog {
 private  RadioGroup screenGroup;
 private  RadioGroup solutionGroup;
 private  RadioGroup bitGroup;
 private Context context;
 /**
  * Preference keys shared by the three listeners below; width and height are always written
  * together.
  */
 public static final String VIDEOWIDTH = "width";
 public static final String VIDEOHEIGHT = "height";
 public static final String VIDEOBITRATE = "bitrate";
 public static final String VIDEOSCREENDIRECTION = "direction";
	public MDVideoChatDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MDVideoChatDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.md_dialog_video_chat);
		setTitle(R.string.voice_set);
		screenGroup =(RadioGroup) findViewById(R.id.screenGroup);
		solutionGroup =(RadioGroup) findViewById(R.id.solutionGroup);
		bitGroup =(RadioGroup) findViewById(R.id.bitGroup);
		
		screenGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// arg1 is the id of the newly checked button; horizontal stores 0 and vertical
				// stores 1.
				switch (arg1) {
				case R.id.horizontalRadio:
					SharedPreferencesHelper.putValue(context, VIDEOSCREENDIRECTION, 0);
					break;
				case R.id.verticalRadio:
					SharedPreferencesHelper.putValue(context, VIDEOSCREENDIRECTION, 1);
				default:
					break;
				}
			}
		});
		solutionGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				// Small stores 320 by 240 and big stores 640 by 480; any other id writes nothing.
				case R.id.resolutionSmall:
					SharedPreferencesHelper.putValue(context, VIDEOWIDTH, 320);
					SharedPreferencesHelper.putValue(context, VIDEOHEIGHT, 240);
					break;
				case R.id.resolutionBig:
					SharedPreferencesHelper.putValue(context, VIDEOWIDTH, 640);
					SharedPreferencesHelper.putValue(context, VIDEOHEIGHT, 480);
					break;
				default:
					break;
				}
			}
		});
		bitGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Bit rates descend 200, 150 and 100 for the big, middle and small buttons.
				switch (arg1) {
				case R.id.bitBig:
					SharedPreferencesHelper.putValue(context, VIDEOBITRATE, 200);
					break;
				case R.id.bitMiddle:
					SharedPreferencesHelper.putValue(context, VIDEOBITRATE, 150);
					break;
				case R.id.bitSmall:
					SharedPreferencesHelper.putValue(context, VIDEOBITRATE, 100);
					break;
				default:
					break;
				}
			}
		});
	}
}
