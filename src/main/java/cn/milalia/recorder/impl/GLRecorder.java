/*
 * Adapts the base Recorder for GL screen capture. The inherited start, stop, pause, resume and
 * setPath do nothing, and the methods ending in Recorder drive the base class instead.
 * startRecorder sets the bit rate, 30 fps, a cache file and mono audio before the base start. The
 * show methods pass a frame callback to the ScreenSize given by setScreenSize, which must be set
 * first, and each callback converts the frame with frameToBitmap.
 */
package cn.milalia.recorder.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.milalia.core.MilaLiaBase;
import cn.milalia.core.biz.BizService;
import cn.milalia.core.biz.RecorderSettings;
import cn.milalia.recorder.DeviceSupport;
import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;

import com.mob.tools.utils.R;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class GLRecorder extends Recorder {
	/**
	 * Read by ShareFrameCallback and saved onto the last video's info; either may still be null
	 * then.
	 */
	String text;
	HashMap<String, String> customAttrs;
	private ScreenSize screenSize;
	long startTime;

	public GLRecorder(Context context, String appKey, String appSecret) {
		super(context, appKey, appSecret, "gl");
		// Wraps a null listener so the base class holds a RecorderStateListenerWrapper from
		// construction on.
		setOnRecorderStateListener(null);
	}

	/**
	 * 将一帧数据转换为bitmap对象
	 * @param bf 帧数据
	 * @return 转换后的bitmap对象
	 */
	Bitmap frameToBitmap(ByteBuffer bf) {
		if (bf == null) {
			return null;
		}

		// 此处对该buff做上下翻转处理
		ByteBuffer tail = bf.duplicate();
		// Rows are width*4 bytes, as in ARGB_8888, and each upper-half row is swapped with its
		// mirror row; a duplicate buffer shares the bytes but keeps its own position, and handles
		// the tail rows. For height 5, centerLine is 2, tailStart starts at row 3 and headStart at
		// row 2, so the loop swaps rows 1 and 3, then rows 0 and 4, and leaves row 2 alone.
		int lineLen = screenSize.getWidth() * 4;
		int centerLine = screenSize.getHeight() / 2;
		int tailStart = (screenSize.getHeight() - centerLine) * lineLen;
		byte[] line1 = new byte[lineLen];
		byte[] line2 = new byte[lineLen];
		int headStart = centerLine * lineLen;
		for (int i = 0; i < centerLine; i++) {
			headStart -= lineLen;
			bf.position(headStart);
			bf.get(line1);
			tail.position(tailStart);
			tail.get(line2);

			bf.position(headStart);
			bf.put(line2);
			tail.position(tailStart);
			tail.put(line1);
			tailStart += lineLen;
		}
		// copyPixelsFromBuffer reads from the current position, so the buffer is rewound after the
		// swaps moved it.
		bf.position(0);

		// 此处转换bitmap
		Bitmap bmp = Bitmap.createBitmap(screenSize.getWidth(),
				screenSize.getHeight(), Bitmap.Config.ARGB_8888);
		bmp.copyPixelsFromBuffer(bf);
		return bmp;
	}

	/** 已禁用，请使用startRecorder */
	@Override
	public final void start() {
	}

	@Override
	public void setBitRate(int bitRate) {
		// Stores the rate in RecorderSettings, not in the base recorder; startRecorder reads it
		// back and hands it to the base.
		RecorderSettings.getInstance(getContext()).setBitRate(bitRate);
	}

	/** 已禁用，请使用stopRecorder */
	@Override
	public final void stop() {
	}

	/** 已禁用，请使用pauseRecorder */
	@Override
	public final void pause() {
	}

	/** 已禁用，请使用resumeRecorder */
	@Override
	public final void resume() {
	}

	/** 已禁用，保存路径由startRecorder设置 */
	@Override
	public final void setPath(String path) {
	}

	@Override
	public boolean isAvailable() {
		return DeviceSupport.isSupported() && super.isAvailable();
	}

	@Override
	public void setOnRecorderStateListener(OnRecorderStateListener listener) {
		// 包装外部传入的监听器
		super.setOnRecorderStateListener(new RecorderStateListenerWrapper(this, listener));
	}

	/** 设置标题，当前不做处理 */
	public void setTitle(String title) {
	}

	/** 设置本地视频的描述文字 */
	public void setText(String text) {
		this.text = text;
	}

	/** 设置调试模式 */
	public void setDebuggable() {
		BizService.setDebuggable();
	}

	/** 截取当前帧后显示个人资料页面 */
	public void showProfile() {
		ProfileFrameCallback profile = new ProfileFrameCallback(this);
		screenSize.onFrameCapture(profile);
	}

	/** 显示视频录制后的分享页面 */
	public void showShare() {
		ShareFrameCallback share = new ShareFrameCallback(this);
		screenSize.onFrameCapture(share);
	}

	/** 显示视频中心 */
	public void showVideoCenter() {
		VideoCenterFrameCallback videoCenter = new VideoCenterFrameCallback(this);
		screenSize.onFrameCapture(videoCenter);
	}

	/** 清理缓存文件 */
	public void clearCache() {
		MilaLiaBase.clearCache();
	}

	/** 获取所有本地视频的id列表。 */
	public long[] listLocalVideos() {
		return MilaLiaBase.listLocalVideos();
	}

	/** 获取录制的本地视频路径 */
	public String getLocalVideoPath(long vid) {
		return MilaLiaBase.getLocalVideoPath(vid);
	}

	/** 删除视频 */
	public void deleteLocalVideo(long vid) {
		MilaLiaBase.deleteLocalVideo(vid);
	}

	/**
	 * 向本地视频的自定义字段中增加一个字段
	 * 
	 * @param key 字段的名称
	 * @param value 字段的值
	 */
	public void addCustomAttr(String key, String value) {
		if (customAttrs == null) {
			customAttrs = new HashMap<String, String>();
		}
		customAttrs.put(key, value);
	}

	private void startAudioCapture() {
		AudioRecordThread AudioRecord = new AudioRecordThread(this);
		// Mono at the audio thread's sample rate, set before startRecorder calls super.start().
		super.setChannelCount(1);
		super.setSampleRate(AudioRecord.getSampleRate());
		AudioRecord.start();
	}

	/** 设置屏幕尺寸 */
	final void setScreenSize(ScreenSize s) {
		screenSize = s;
	}

	/** 录制音像，开始录制 */
	public void startRecorder() {
		if (getState() != 0) {
			return;
		}

		invert();
		int bitRate = RecorderSettings.getInstance(getContext()).getBitRate();
		// A stored rate of zero or less falls back to the settings' default rate.
		if (bitRate <= 0) {
			bitRate = RecorderSettings.getInstance(getContext()).getDefaultBitRate();
		}
		super.setBitRate(bitRate);
		super.setFrameRate(30);

		// set video path
		String path = R.getCachePath(getContext(), "videoes");
		// Each start writes a new file named after the current time in milliseconds under the
		// "videoes" cache directory.
		super.setPath(new File(path, System.currentTimeMillis() + ".mp4").getAbsolutePath());
		startAudioCapture();
		super.start();

		BizService.notifyRecordStarted((Handler.Callback) null);
	}

	/** 录制音像，停止录制 */
	public void stopRecorder() {
		// Below getMinDuration() since startTime, the base recorder keeps running, and message 1
		// goes to UIHandler with ShortRecordingCallback.
		if (System.currentTimeMillis() - startTime < getMinDuration()) {
			UIHandler.sendEmptyMessage(1, new ShortRecordingCallback(this));
		} else {
			super.stop();
		}
	}

	/** 录制音像，暂停录制 */
	public void pauseRecorder() {
		super.pause();
	}

	/** 录制音像，恢复录制 */
	public void resumeRecorder() {
		super.resume();
	}

}
