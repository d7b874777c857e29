package com.veltelio.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

/**
 * Extend the Chronometer class to remove the hidden mechanism, instead, we
 * never stop it
 */
public class MyTimer extends Chronometer {
	public MyTimer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTimer(Context context) {
		super(context);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// The real visibility is discarded, so Chronometer always sees VISIBLE and keeps ticking
		// while the window is hidden.
		super.onWindowVisibilityChanged(View.VISIBLE);
	}

}
