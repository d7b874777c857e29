/*
 * Shows a clear icon in the right compound-drawable slot only while the field holds text, and a
 * TextWatcher updates it after every change. Releasing a touch over the icon's strip calls
 * setText(""), which runs the watcher again and hides the icon.
 */
package com.veltelio.applicant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on the right while it holds text; touching the icon empties it.
 */
public class ClearEditText extends EditText {

	private final Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
		int size = (int) getTextSize();
		// setCompoundDrawables draws with the drawable's own bounds, so the icon is sized to the
		// text size here.
		mClearDrawable.setBounds(0, 0, size, size);
		showClearIcon(length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClearIcon(s.length() > 0);
			}
		});
	}

	private void showClearIcon(boolean show) {
		Drawable[] d = getCompoundDrawables();
		// Only the right slot changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area runs from the icon's left edge to the view's right edge. For example, width
		// 300, right padding 10 and icon width 40 give x >= 250.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
