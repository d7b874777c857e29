package com.veltelio.applicant.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning ring progress indicator: an arc turning round the centre, taking the next colour of
 * its colour scheme at every turn. It keeps turning while it is shown.
 */
public class CircleProgressBar extends View {

	/** Time of one turn, in ms. */
	private static final int TURN_MS = 1000;
	/** Time between two frames, in ms. */
	private static final int FRAME_MS = 30;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int[] mColors = { Color.GRAY };

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	/** The colours the ring takes in turn, as colour resource ids. */
	public void setColorSchemeResources(int... colorResIds) {
		mColors = new int[colorResIds.length];
		for (int i = 0; i < colorResIds.length; i++) {
			mColors[i] = getResources().getColor(colorResIds[i], null);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long time = SystemClock.uptimeMillis();
		long turn = time / TURN_MS;
		float angle = (time % TURN_MS) * 360f / TURN_MS;
		float inset = mPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		mOval.set(inset, inset, size - inset, size - inset);
		mOval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		mPaint.setColor(mColors[(int) (turn % mColors.length)]);
		canvas.drawArc(mOval, angle, 270, false, mPaint);
		// Drawn again a frame later while shown.
		postInvalidateDelayed(FRAME_MS);
	}
}
