package cn.milalia.recorder.impl;

import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;

/**
 * Sits between the recorder and the app's listener (which may be null): notes when a new
 * recording begins, in GLRecorder.startTime for the minimum-duration check of stopRecorder, and
 * passes every state change on.
 */
class RecorderStateListenerWrapper implements OnRecorderStateListener {
	private final GLRecorder recorder;
	private final OnRecorderStateListener listener;
	private int lastState = Recorder.STATE_IDLE;

	RecorderStateListenerWrapper(GLRecorder recorder, OnRecorderStateListener listener) {
		this.recorder = recorder;
		this.listener = listener;
	}

	@Override
	public void onStateChanged(int state) {
		// Only idle -> recording is a new recording; resuming after a pause keeps the start time.
		if (lastState == Recorder.STATE_IDLE && state == Recorder.STATE_RECORDING) {
			recorder.startTime = System.currentTimeMillis();
		}
		lastState = state;
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}

}
