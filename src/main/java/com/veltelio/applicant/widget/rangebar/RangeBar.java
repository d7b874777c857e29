package com.veltelio.applicant.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with evenly spaced ticks and two thumbs that mark a range of tick indices.
 * A thumb is dragged with the finger and snaps to the nearest tick; the thumbs cannot pass each
 * other. The listener hears every change of the indices, also those made by setThumbIndices.
 */
public class RangeBar extends View {

	private static final int DEFAULT_WIDTH_DP = 250;
	private static final int DEFAULT_HEIGHT_DP = 56;
	private static final int THUMB_RADIUS_DP = 12;

	private final float mDensity;
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mTickCount = 3;
	private float mTickHeight;
	private int mLeftIndex = 0;
	private int mRightIndex = mTickCount - 1;
	/** The thumb being dragged: 0 none, 1 left, 2 right. */
	private int mDragged = 0;
	private float mDragX;
	private OnRangeBarChangeListener mListener;

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mTickHeight = 24 * mDensity;
		mBarPaint.setColor(Color.LTGRAY);
		mBarPaint.setStrokeWidth(2 * mDensity);
		mLinePaint.setColor(0xff33b5e5);
		mLinePaint.setStrokeWidth(4 * mDensity);
		mThumbPaint.setColor(0xff33b5e5);
	}

	/** The number of ticks (at least 2); the thumbs go back to the first and the last tick. */
	public void setTickCount(int tickCount) {
		boolean changed = mLeftIndex != 0 || mRightIndex != tickCount - 1;
		mTickCount = tickCount;
		mLeftIndex = 0;
		mRightIndex = tickCount - 1;
		invalidate();
		if (changed && mListener != null) {
			mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
		}
	}

	/** The height of the tick marks, in dp. */
	public void setTickHeight(int tickHeight) {
		mTickHeight = tickHeight * mDensity;
		invalidate();
	}

	/** The colour of the line between the thumbs. */
	public void setConnectingLineColor(int color) {
		mLinePaint.setColor(color);
		mThumbPaint.setColor(color);
		invalidate();
	}

	/** The thickness of the line between the thumbs, in dp. */
	public void setConnectingLineWeight(int weight) {
		mLinePaint.setStrokeWidth(weight * mDensity);
		invalidate();
	}

	public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
		mLeftIndex = leftThumbIndex;
		mRightIndex = rightThumbIndex;
		invalidate();
		if (mListener != null) {
			mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
		}
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpecMode.getMode(widthMeasureSpec) == MeasureSpecMode.UNSPECIFIED) {
			width = (int) (DEFAULT_WIDTH_DP * mDensity);
		}
		int height = (int) (DEFAULT_HEIGHT_DP * mDensity);
		MeasureSpecMode heightMode = MeasureSpecMode.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpecMode.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpecMode.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		float radius = THUMB_RADIUS_DP * mDensity;
		canvas.drawLine(getBarLeft(), y, getBarRight(), y, mBarPaint);
		for (int i = 0; i < mTickCount; i++) {
			float x = getTickX(i);
			canvas.drawLine(x, y - mTickHeight / 2, x, y + mTickHeight / 2, mBarPaint);
		}
		float leftX = mDragged == 1 ? mDragX : getTickX(mLeftIndex);
		float rightX = mDragged == 2 ? mDragX : getTickX(mRightIndex);
		canvas.drawLine(leftX, y, rightX, y, mLinePaint);
		canvas.drawCircle(leftX, y, radius, mThumbPaint);
		canvas.drawCircle(rightX, y, radius, mThumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer thumb is taken; on a tie (both on one tick) the side of the touch decides.
			float toLeft = Math.abs(x - getTickX(mLeftIndex));
			float toRight = Math.abs(x - getTickX(mRightIndex));
			if (toLeft < toRight || (toLeft == toRight && x < getTickX(mLeftIndex))) {
				mDragged = 1;
			} else {
				mDragged = 2;
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveThumb(x);
			mDragged = 0;
			getParent().requestDisallowInterceptTouchEvent(false);
			invalidate();
			return true;
		}
		return false;
	}

	/** Puts the dragged thumb at x (kept between its limits) and reports its nearest tick. */
	private void moveThumb(float x) {
		float min = mDragged == 1 ? getBarLeft() : getTickX(mLeftIndex);
		float max = mDragged == 1 ? getTickX(mRightIndex) : getBarRight();
		mDragX = Math.max(min, Math.min(max, x));
		int index = Math.round((mDragX - getBarLeft()) / getTickDistance());
		int left = mDragged == 1 ? index : mLeftIndex;
		int right = mDragged == 2 ? index : mRightIndex;
		if (left != mLeftIndex || right != mRightIndex) {
			mLeftIndex = left;
			mRightIndex = right;
			if (mListener != null) {
				mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
			}
		}
		invalidate();
	}

	private float getBarLeft() {
		return THUMB_RADIUS_DP * mDensity + getPaddingLeft();
	}

	private float getBarRight() {
		return getWidth() - getPaddingRight() - THUMB_RADIUS_DP * mDensity;
	}

	private float getTickDistance() {
		return (getBarRight() - getBarLeft()) / (mTickCount - 1);
	}

	private float getTickX(int index) {
		return getBarLeft() + index * getTickDistance();
	}

	/**
	 * Told the thumbs' tick indices whenever they change.
	 */
	public interface OnRangeBarChangeListener {
		void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
	}
}
