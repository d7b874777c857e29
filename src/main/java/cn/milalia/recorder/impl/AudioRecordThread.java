package cn.milalia.recorder.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.milalia.recorder.Recorder;

/**
 * Captures mono 16-bit sound from the microphone and feeds it to the recorder while it records.
 * It is started just before the recorder itself, and ends once that recording has stopped.
 */
class AudioRecordThread extends Thread {
	/** 44.1 kHz is the one rate every device supports. */
	private static final int SAMPLE_RATE = 44100;

	private final GLRecorder recorder;

	AudioRecordThread(GLRecorder recorder) {
		super("AudioRecordThread");
		this.recorder = recorder;
	}

	int getSampleRate() {
		return SAMPLE_RATE;
	}

	@Override
	public void run() {
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		byte[] buffer = new byte[bufferSize];
		// The recorder is still idle when this thread starts, so idle only ends the loop after
		// the recording has begun.
		boolean started = false;
		audioRecord.startRecording();
		try {
			while (true) {
				int read = audioRecord.read(buffer, 0, buffer.length);
				int state = recorder.getState();
				if (state == Recorder.STATE_RECORDING && read > 0) {
					recorder.writeAudio(buffer, read);
				}
				if (state != Recorder.STATE_IDLE) {
					started = true;
				} else if (started) {
					break;
				}
			}
		} finally {
			audioRecord.stop();
			audioRecord.release();
		}
	}

}
