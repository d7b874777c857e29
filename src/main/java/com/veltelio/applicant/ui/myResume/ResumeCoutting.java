/*
 * Shows a screen whose settings button closes it. chartData is emptied when the screen is created
 * and again on every click.
 */
package com.veltelio.applicant.ui.myResume;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.veltelio.applicant.R;

import java.util.ArrayList;

import org.xclcharts.chart.PieData;

public class ResumeCoutting extends Activity implements View.OnClickListener {

	private ImageButton btn_setting;// 设置按钮
	private PopupWindow popupwindow;
	/**
	 * Static, so the list outlives this screen and is shared with any code that uses it; clearing
	 * it on entry and on exit keeps old slices from carrying over.
	 */
	public static ArrayList<PieData> chartData = new ArrayList<PieData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resume_coutting);
		chartData.clear();
		InitView();
	}
	/**
	 * 初始化界面
	 */
	private void InitView()
	{
		btn_setting = (ImageButton) findViewById(R.id.btn_setting);
		btn_setting.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		// Cleared for any clicked view, before the switch decides what to do.
		chartData.clear();
		switch (v.getId()) {
		case R.id.btn_setting://退出按钮
			finish();
			break;
		default:
			break;
		}
	}
}
