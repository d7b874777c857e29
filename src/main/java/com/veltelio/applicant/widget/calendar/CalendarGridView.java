package com.veltelio.applicant.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.veltelio.applicant.widget.GlobalGridView;

/**
 * The month grid of the calendar: a GlobalGridView showing all its weeks.
 */
public class CalendarGridView extends GlobalGridView {

	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
