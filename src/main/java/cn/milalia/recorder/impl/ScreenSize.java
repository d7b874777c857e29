package cn.milalia.recorder.impl;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

/**
 * Size of the GL surface being recorded, and the capture of its current frame.
 */
class ScreenSize {
	private final int width;
	private final int height;

	ScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	/**
	 * Reads the current frame (RGBA, 4 bytes a pixel, bottom row first as GL gives it) and hands
	 * it to the callback on the main thread as Message.obj. Must be called on the GL thread.
	 */
	void onFrameCapture(Handler.Callback callback) {
		ByteBuffer frame = ByteBuffer.allocateDirect(width * height * 4);
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, frame);
		frame.rewind();
		Handler handler = new Handler(Looper.getMainLooper(), callback);
		handler.sendMessage(handler.obtainMessage(0, frame));
	}

}
