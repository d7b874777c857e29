package com.veltelio.applicant.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wrapping word group of the position details (benefits, configuration, personality tags).
 */
public class WordView extends WordWrapView {

	public WordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
