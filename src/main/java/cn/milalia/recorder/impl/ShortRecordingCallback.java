package cn.milalia.recorder.impl;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mob.tools.utils.R;

/**
 * Runs when stopRecorder() came before the minimum duration: the recording goes on, and the user
 * is told the video must be longer.
 */
class ShortRecordingCallback implements Handler.Callback {
	final GLRecorder recorder;

	ShortRecordingCallback(GLRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public boolean handleMessage(Message msg) {
		int res = R.getStringRes(recorder.getContext(),
				"srec_duration_of_video_must_longger_than_4_secends");
		Toast.makeText(recorder.getContext(), res, Toast.LENGTH_SHORT).show();
		return false;
	}

}
