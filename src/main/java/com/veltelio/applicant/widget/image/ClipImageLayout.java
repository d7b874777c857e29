package com.veltelio.applicant.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crop area: an image that can be moved with one finger and zoomed with two, under a square clip
 * frame (the full width less a margin on each side, centred vertically). clip() gives the part of
 * the image inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

	/** Margin left and right of the clip frame, in dp. */
	private static final int FRAME_MARGIN_DP = 20;

	private final ImageView mImageView;
	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private final int mMargin;
	private Bitmap mBitmap;
	private float mLastX;
	private float mLastY;
	private boolean mDragging;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMargin = (int) (FRAME_MARGIN_DP * getResources().getDisplayMetrics().density);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				mImageView.setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	/** Shows the image, scaled to cover the clip frame and centred. */
	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		fitImage();
	}

	/** The part of the image inside the clip frame, as a square bitmap. */
	public Bitmap clip() {
		Bitmap all = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		mImageView.draw(new Canvas(all));
		int side = getFrameSide();
		return Bitmap.createBitmap(all, mMargin, (getHeight() - side) / 2, side, side);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves only while one finger is down; after a pinch the next move starts afresh.
			if (mDragging && event.getPointerCount() == 1) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				mImageView.setImageMatrix(mMatrix);
			}
			mDragging = event.getPointerCount() == 1;
			break;
		}
		mLastX = event.getX();
		mLastY = event.getY();
		return true;
	}

	private int getFrameSide() {
		return getWidth() - 2 * mMargin;
	}

	/** Until the image and the size are both known there is nothing to fit. */
	private void fitImage() {
		if (mBitmap == null || getWidth() == 0) {
			return;
		}
		int side = getFrameSide();
		float scale = Math.max((float) side / mBitmap.getWidth(), (float) side / mBitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2,
				(getHeight() - mBitmap.getHeight() * scale) / 2);
		mImageView.setImageMatrix(mMatrix);
	}

	/** Dims everything outside the clip frame and draws the frame's border. */
	private class FrameView extends View {

		private final Paint mShade = new Paint();
		private final Paint mBorder = new Paint();

		FrameView(Context context) {
			super(context);
			mShade.setColor(0xAA000000);
			mBorder.setColor(Color.WHITE);
			mBorder.setStyle(Paint.Style.STROKE);
			mBorder.setStrokeWidth(getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			int side = getFrameSide();
			int top = (h - side) / 2;
			canvas.drawRect(0, 0, w, top, mShade);
			canvas.drawRect(0, top + side, w, h, mShade);
			canvas.drawRect(0, top, mMargin, top + side, mShade);
			canvas.drawRect(mMargin + side, top, w, top + side, mShade);
			canvas.drawRect(mMargin, top, mMargin + side, top + side, mBorder);
		}
	}
}
