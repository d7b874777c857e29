/*
 * Builds a non-cancelable dialog that shows the progress of a new-version download. The
 * constructor stores the callback and display metrics, and onCreate inflates the layout and looks
 * up the views, so the progress setters rely on the dialog having been created. The expected
 * sequence is setProgress once with the total size, then repeated setProgressPrecent calls, then
 * setProgressOk. Tapping the cancel area calls callBack.cancelDownLoad.
 */
package com.veltelio.applicant.widget.versions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.interfaces.DownLoadCallBack;

/**
 * APP下载提示弹出框
 * 
 * */
public class DowLoadAPKDialog extends Dialog implements View.OnClickListener {

	private TextView content;// 显示文字的文本控件
	private TextView precent;// 进度百分比
	private TextView title;// 显示主标题的文本控件
	private ProgressBar progress;// 进度条控件
	private LinearLayout cancelLine;// 取消下载和下载背景控件
	private DownLoadCallBack callBack;// 回调
	private boolean downLoadPrecent = true;// 是否计算总大小
	private String fileSizesPre = "";// 总大小
	private DisplayMetrics display;// 获得屏幕大小

	public DowLoadAPKDialog(Context context, DownLoadCallBack callBack) {
		super(context);
		this.callBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		display = context.getResources().getDisplayMetrics();
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.download_dialog_layout);
		// The width is 400/540 of the screen width.
		getWindow().setLayout(setWidth(400), LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawableResource(
				android.R.color.white);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		content = (TextView) findViewById(R.id.text);
		title = (TextView) findViewById(R.id.title);
		progress = (ProgressBar) findViewById(R.id.progress);
		precent = (TextView) findViewById(R.id.textOne);
		title.setText("下载新版本");
		cancelLine = (LinearLayout) findViewById(R.id.linear);
		cancelLine.setOnClickListener(this);
	}

	/**
	 * 根据屏幕大小，计算控件宽度
	 */
	public int setWidth(int width) {
		// Scales a width laid out for a 540 px wide screen; on a 1080 px screen, 400 becomes 800.
		int widths = (display.widthPixels * width) / 540;
		return widths;
	}

	/**
	 * 设置进度最大值
	 */
	public void setProgress(long fileSize) {
		String data = String.valueOf(fileSize);
		// Goes through a String to an int, so fileSize must fit in an int.
		progress.setMax(Integer.valueOf(data));
		content.setText(0 + "/" + fileSize);
	}

	public void setProgressPrecent(int downloadSize, long fileSize) {
		progress.setProgress(downloadSize);
		// The multiplication is done in long, so 512000 of 2048000 bytes gives 25%. fileSize must
		// be nonzero.
		precent.setText("已下载："
				+ ((downloadSize * 100L) / fileSize) + "%");
		// Converts bytes to megabytes shown with two decimals, so 1572864 bytes displays as 1.50.
		float downloadSizes = (float) downloadSize / 1024 / 1024;
		String down = String.format("%.2f", downloadSizes);
		// The total string is refreshed on each call while downLoadPrecent is true.
		if (downLoadPrecent) {
			float fileSizes = (float) fileSize / 1024 / 1024;
			fileSizesPre = String.format("%.2f", fileSizes);
		}
		content.setText(down + "M" + "/" + fileSizesPre + "M");
	}

	/**
	 * 下载完成
	 */
	public void setProgressOk() {
		content.setText("下载完毕");
		precent.setText("已下载:100%");
	}

	/**
	 * Only cancelLine registers this listener, so every click here is a cancel request.
	 */
	@Override
	public void onClick(View v) {
		// 取消更新回调
		callBack.cancelDownLoad();
	}

}
