/*
 * Counts down on a TextView: each tick disables it and shows the whole seconds left, and on finish
 * it shows the resend text and becomes clickable again.
 */
package com.veltelio.applicant.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.veltelio.applicant.R;

/**
 * 倒数计时器
 * 
 * 
 */

public class TimeCount extends CountDownTimer {
	private TextView checking;

	public TimeCount(long millisInFuture, long countDownInterval, TextView btn) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.checking = btn;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		checking.setText(R.string.re_rev);
		checking.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		checking.setClickable(false);
		// Integer division truncates, so 59,800 ms shows 59秒.
		checking.setText(millisUntilFinished / 1000 + "秒");
	}
}
