/*
 * Holds localized weekday names indexed by day number, from Sunday as 1 to Saturday as 7. It also
 * converts a zero-based column position into such a day number, for weeks starting on Sunday or
 * Monday.
 */
package com.veltelio.applicant.widget.date;

import android.content.Context;

import com.veltelio.applicant.R;

public class DayStyle {

	private final static int FIRST_SUN = 1;
	private final static int FIRST_MON = 2;
	private final String[] weekDayNames;

	public DayStyle(Context context) {
		weekDayNames = getWeekDayNames(context);
	}
	private String[] getWeekDayNames(Context context){
		// Only slots 1 to 7 are filled; slots 0, 8 and 9 stay null.
		String[] weekDayNames = new String[10];
		weekDayNames[1] = context.getResources().getString(R.string.SUNDAY);
		weekDayNames[2] = context.getResources().getString(R.string.MONDAY);
		weekDayNames[3] = context.getResources().getString(R.string.TUESDAY);
		weekDayNames[4] = context.getResources().getString(R.string.WEDNESDAY);
		weekDayNames[5] = context.getResources().getString(R.string.THURSDAY);
		weekDayNames[6] = context.getResources().getString(R.string.FRIDAY);
		weekDayNames[7] = context.getResources().getString(R.string.SATURDAY);
		return weekDayNames;
	}

	public String getWeekDayName(int day) {
		return weekDayNames[day];
	}
	
	/**
	 * With a Monday start, i 0 gives 2 and i 6 gives 8, which wraps to 1 (Sunday). With a Sunday
	 * start, i 0 gives 1. Any other firstDay returns -1.
	 */
	public static int getWeekDay(int i, int firstDay){
		int day =-1;
		if(firstDay == FIRST_MON){
			day = (i+2);
			if(day > 7){
				day = 1;
			}
		}
		if(firstDay == FIRST_SUN){
			day = i+1;
		}
		return day;
	}

}
