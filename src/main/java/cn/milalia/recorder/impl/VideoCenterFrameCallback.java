/*
 * Opens the video center with a captured frame: the Message's obj is taken as the frame buffer,
 * flipped into a Bitmap by frameToBitmap and passed to MilaLiaBase.showVideoCenter.
 */
package cn.milalia.recorder.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.milalia.core.MilaLiaBase;

import java.nio.ByteBuffer;

class VideoCenterFrameCallback implements Handler.Callback {
	final GLRecorder recorder;

	VideoCenterFrameCallback(GLRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public boolean handleMessage(Message msg) {
		ByteBuffer bf = (ByteBuffer) msg.obj;
		Bitmap bmp = recorder.frameToBitmap(bf);
		MilaLiaBase.showVideoCenter(bmp);
		return false;
	}

}
