package com.veltelio.applicant.ui.myResume;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;
import cn.milalia.recorder.impl.GLRecorder;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a video resume. Extra "parentId" (int) names the folder the video lands in:
 * Constants.VIDEO_RESUME + parentId + "/", where VideoFileShowActivity lists it; extra "dir" (String)
 * gives another folder (the call screen's recording: the chat's local videos). Start / stop and
 * pause / resume drive the GLRecorder; once a recording has stopped, the video is copied there
 * as "<date>.mp4" and the screen closes with result 99.
 */
public class MCamera extends Activity implements SurfaceHolder.Callback {
	/** The video-recorder SDK account. */
	private static final String APP_KEY = "veltelio";
	private static final String APP_SECRET = "veltelio";
	/** Result code for a saved video, as the callers expect. */
	private static final int RESULT_SAVED = 99;

	private SurfaceView surfaceView;
	private TextView textTimer;
	private Button buttonStart;
	private Button buttonPause;

	private GLRecorder recorder;
	private Camera camera;
	private String dir;
	/** Seconds recorded so far, pauses not counted. */
	private int seconds;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			seconds++;
			showTime();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_video);
		dir = getIntent().hasExtra("dir") ? getIntent().getStringExtra("dir")
				: Constants.VIDEO_RESUME + getIntent().getIntExtra("parentId", 3) + "/";

		surfaceView = (SurfaceView) findViewById(R.id.arc_hf_video_view);
		surfaceView.getHolder().addCallback(this);
		textTimer = (TextView) findViewById(R.id.arc_hf_video_timer);
		buttonStart = (Button) findViewById(R.id.btn_video_start);
		buttonPause = (Button) findViewById(R.id.btn_video_pause);
		showTime();

		recorder = new GLRecorder(this, APP_KEY, APP_SECRET);
		recorder.setOnRecorderStateListener(new OnRecorderStateListener() {
			@Override
			public void onStateChanged(int state) {
				onRecorderState(state);
			}
		});

		buttonStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder.getState() == Recorder.STATE_IDLE) {
					recorder.startRecorder();
				} else {
					// Too short a recording goes on; the recorder says so in a toast.
					recorder.stopRecorder();
				}
			}
		});
		buttonPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder.getState() == Recorder.STATE_RECORDING) {
					recorder.pauseRecorder();
				} else {
					recorder.resumeRecorder();
				}
			}
		});
	}

	/** Follows the recorder: buttons and timer; idle after a recording means it was stopped. */
	private void onRecorderState(int state) {
		handler.removeCallbacks(tick);
		switch (state) {
		case Recorder.STATE_RECORDING:
			buttonStart.setText(R.string.sb_record_stop);
			buttonPause.setText(R.string.sb_record_pause);
			buttonPause.setEnabled(true);
			handler.postDelayed(tick, 1000);
			break;
		case Recorder.STATE_PAUSED:
			buttonPause.setText(R.string.sb_record_resume);
			break;
		default:
			saveVideo();
			break;
		}
	}

	/** Copies the last recording into its folder and returns to the caller. */
	private void saveVideo() {
		long vid = recorder.getLastVideoInfo().getVideoId();
		FileHelper.makeRootDirectory(dir);
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
		try {
			copy(new File(recorder.getLocalVideoPath(vid)), new File(dir, name));
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "The video could not be saved", Toast.LENGTH_LONG).show();
			return;
		}
		recorder.deleteLocalVideo(vid);
		setResult(RESULT_SAVED);
		finish();
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Shows the recorded time as mm:ss. */
	private void showTime() {
		textTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	// The preview: the front camera (a video resume shows its author), else the first one.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			return;
		}
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				id = i;
			}
		}
		camera = Camera.open(id);
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
