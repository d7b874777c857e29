package com.veltelio.applicant.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The label grid of the advanced search: a GlobalGridView, so every label cell is a child.
 */
public class LabelGridView extends GlobalGridView {

	public LabelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
