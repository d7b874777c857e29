package com.veltelio.applicant.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts for the lists. Server times are epoch milliseconds, some passed as strings.
 */
public class DateUtil {

	/** Whole years from birthday until today, e.g. "25". */
	public static String getAge(Date birthday) {
		return getYears(birthday, new Date());
	}

	/** The day of a millisecond time string, as yyyy-MM-dd. */
	public static String getDate(String millis) {
		return getDateLongToString(Long.parseLong(millis), "yyyy-MM-dd");
	}

	/** Formats a millisecond time with pattern. */
	public static String getDateLongToString(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** The month and day of a millisecond time string, as MM-dd. */
	public static String getMonthDate(String millis) {
		return getDateLongToString(Long.parseLong(millis), "MM-dd");
	}

	/** The month, day and time of a millisecond time string, as MM-dd HH:mm; "" when missing. */
	public static String getMonthDateTime(String millis) {
		if (millis == null || "".equals(millis)) {
			return "";
		}
		return getDateLongToString(Long.parseLong(millis), "MM-dd HH:mm");
	}

	/** Whole years from start to end (a year counts once its anniversary is reached). */
	public static String getYears(Date start, Date end) {
		Calendar from = Calendar.getInstance();
		from.setTime(start);
		Calendar to = Calendar.getInstance();
		to.setTime(end);
		int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
		if (to.get(Calendar.MONTH) < from.get(Calendar.MONTH)
				|| (to.get(Calendar.MONTH) == from.get(Calendar.MONTH)
						&& to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		return String.valueOf(years);
	}
}
