package com.veltelio.applicant.widget.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers for the calendar and the resume forms; formatting is shared with
 * com.veltelio.applicant.util.DateUtil.
 */
public class DateUtil {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** True when date1 is later than date2 (both in pattern); false when equal or unreadable. */
	public static boolean StringToDateCompare(String date1, String date2, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			return format.parse(date1).after(format.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Whole days from date2 to date1 (both in pattern); 0 when either is unreadable. */
	public static long getCompareDays(String date1, String date2, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			return (format.parse(date1).getTime() - format.parse(date2).getTime()) / DAY_MILLIS;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Today in pattern. */
	public static String getCurrentDateString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Formats a millisecond time with pattern. */
	public static String getDateLongToString(long millis, String pattern) {
		return com.veltelio.applicant.util.DateUtil.getDateLongToString(millis, pattern);
	}

	/** The month and day of a millisecond time string, as MM-dd. */
	public static String getMonthDate(String millis) {
		return com.veltelio.applicant.util.DateUtil.getMonthDate(millis);
	}
}
