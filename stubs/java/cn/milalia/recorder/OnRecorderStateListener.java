/*
 * Stand-in for the MilaLia video-recorder SDK: told of every state change of a Recorder.
 */
package cn.milalia.recorder;

public interface OnRecorderStateListener {
	/** {@code state} is the new one: Recorder.STATE_IDLE, STATE_RECORDING or STATE_PAUSED. */
	void onStateChanged(int state);
}
