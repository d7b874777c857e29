/*
 * Plays audio files and records microphone audio into named .amr files. The constructor creates
 * the player and sets the recorder's source, format and encoder. showWriteName asks for a name,
 * points the recorder at a new file and starts it. showStop stops and releases the recorder, then
 * asks whether to keep the file. The recorder is released in showStop and never recreated, so each
 * instance records once, in the order showWriteName then showStop.
 */
package com.veltelio.chat.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.EditText;

import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.FileHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 语音播放与录制的工具类
 * */
public class MDVoiceRecording {
	private MediaRecorder mRecorder;
	private Context context;
	private MediaPlayer myPlayer;
	private AlertDialog aler = null;
	/**
	 * Set only after recording has started; showStop uses it to tell that a recording exists.
	 */
	private File saveFilePath;

	public MDVoiceRecording(Context context) {

		this.context = context;
		myPlayer = new MediaPlayer();
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
	}

	public void startPlayer(String patchFile) {
		try {
			// reset returns the player to idle from any earlier state, which setDataSource
			// requires; prepare then blocks until the file is ready.
			myPlayer.reset();
			myPlayer.setDataSource(patchFile);
			if (!myPlayer.isPlaying()) {
				myPlayer.prepare();
				myPlayer.start();
			} else {
				myPlayer.pause();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopPlayer() {
		if (myPlayer.isPlaying()) {
			myPlayer.stop();
		}
		
	}

	public void showWriteName() {
		final EditText filename = new EditText(context);
		AlertDialog.Builder alerBuidler = new AlertDialog.Builder(context);
		alerBuidler.setTitle("请输入要保存的文件名").setView(filename)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = filename.getText().toString();
						File file = null;
						try {
							// For input memo, the name becomes memo, then fourteen timestamp
							// digits in yyyyMMddHHmmss form, then .amr; an empty input leaves just
							// the digits.
							String finalname = name
									+ new SimpleDateFormat("yyyyMMddHHmmss")
											.format(System.currentTimeMillis())
									+ ".amr";
							file = FileHelper.getFilePath(
									Constants.LOCALAUDIOPATH, finalname);
							// The output file must be set before prepare, and prepare must run
							// before start.
							mRecorder.setOutputFile(file
									.getAbsolutePath());
							file.createNewFile();
							mRecorder.prepare();
							mRecorder.start();
							saveFilePath = file;
							aler.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							// On failure, the newly created file is removed unless it is the one
							// already being recorded into.
							if (file != null && !file.equals(saveFilePath)) {
								file.delete();
							}
						}
					}
				});
		aler = alerBuidler.create();
		aler.setCanceledOnTouchOutside(false);
		aler.show();
	}

	public void showStop() {
		// When no recording has been started, stop is skipped and nothing happens.
		if (null != saveFilePath && saveFilePath.exists()) {
			mRecorder.stop();
			mRecorder.release();
			AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(context);
			// The positive button keeps the file by doing nothing; only the negative button
			// deletes it.
			deleteBuilder.setTitle("是否保存该录音").setPositiveButton("确定", null)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveFilePath.delete();
						}
					}).show();
		}
	}

	public void releaseResources() {
		if (myPlayer.isPlaying()) {
			myPlayer.stop();
			myPlayer.release();
		}
		myPlayer.release();
		mRecorder.release();
	}
}
