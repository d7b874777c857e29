package com.veltelio.applicant.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelio.applicant.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Day cells of one month for CalendarActivity: six weeks of seven days, Sunday first, with the
 * trailing days of the previous month and the leading days of the next one greyed out.
 * The shown month is today's month moved by jumpMonth months and jumpYear years. Days found in
 * the schedule list ("yyyy-M-d" texts) are marked, today is highlighted, and the cell set with
 * setSeclection is shown as selected while the click date ("yyyy-M") is the shown month.
 */
public class CalendarAdapter extends BaseAdapter {

	/** Six weeks of seven days. */
	private static final int CELLS = 42;
	/**
	 * getStartPositon/getEndPosition count the seven week-name cells the grid once began with;
	 * CalendarActivity subtracts them again.
	 */
	private static final int WEEK_HEADER = 7;

	private LayoutInflater inflater;
	private Resources res;
	/** Day numbers of the cells, as text. */
	private String[] dayNumber = new String[CELLS];
	private int showYear;
	private int showMonth;
	/** Cell of the first day of the shown month (0 = Sunday). */
	private int dayOfWeek;
	private int daysOfMonth;
	/** Cell of today when today is in the shown month, else -1. */
	private int todayPosition = -1;
	private ArrayList<String> schDateTagFlag;
	private int selection = -1;
	private String clickDate = "";

	/**
	 * @param jumpMonth months from today's month
	 * @param jumpYear years from today's year
	 * @param year_c today's year
	 * @param month_c today's month, 1 to 12
	 * @param day_c today's day of the month
	 * @param schDateTagFlag scheduled days as "yyyy-M-d"; null before the schedule has loaded
	 */
	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c, ArrayList<String> schDateTagFlag) {
		this.inflater = LayoutInflater.from(context);
		this.res = rs;
		this.schDateTagFlag = schDateTagFlag;

		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = month.get(Calendar.YEAR);
		showMonth = month.get(Calendar.MONTH) + 1;
		dayOfWeek = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		month.add(Calendar.MONTH, -1);
		int daysOfLastMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < CELLS; i++) {
			int day;
			if (i < dayOfWeek) {
				day = daysOfLastMonth - dayOfWeek + 1 + i;
			} else if (i < dayOfWeek + daysOfMonth) {
				day = i - dayOfWeek + 1;
			} else {
				day = i - dayOfWeek - daysOfMonth + 1;
			}
			dayNumber[i] = String.valueOf(day);
		}
		if (showYear == year_c && showMonth == month_c) {
			todayPosition = dayOfWeek + day_c - 1;
		}
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tvtext);
		text.setText(dayNumber[position]);
		text.setBackgroundResource(0);
		text.setTypeface(Typeface.DEFAULT);

		boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
		if (!inMonth) {
			text.setTextColor(res.getColor(R.color.light_gray));
			return convertView;
		}
		text.setTextColor(res.getColor(R.color.F1));
		String date = showYear + "-" + showMonth + "-" + dayNumber[position];
		if (schDateTagFlag != null && schDateTagFlag.contains(date)) {
			text.setBackgroundResource(R.drawable.coner_round_blue_pos);
		}
		if (position == todayPosition) {
			text.setTextColor(res.getColor(R.color.T5));
			text.setTypeface(Typeface.DEFAULT_BOLD);
		}
		if (position == selection && clickDate.equals(showYear + "-" + showMonth)) {
			text.setBackgroundResource(R.drawable.corner_bg);
			text.setTextColor(res.getColor(R.color.white));
		}
		return convertView;
	}

	/** Day number of a cell, as text. */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	/** Cell of the first day of the shown month, plus the seven week-name cells. */
	public int getStartPositon() {
		return dayOfWeek + WEEK_HEADER;
	}

	/** Cell of the last day of the shown month, plus the seven week-name cells. */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + WEEK_HEADER - 1;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	/** Month 1 to 12 without a leading zero. */
	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** The tapped month as "yyyy-M"; the selected cell is shown only in that month. */
	public void setClickDate(String clickDate) {
		this.clickDate = clickDate;
	}

	/** The tapped cell, -1 for none. */
	public void setSeclection(int position) {
		this.selection = position;
	}
}
