/*
 * Checks CalendarActivity against StubServer. The test turns five seeded items into a map from day
 * keys to the titles they show, then checks both the marks in the month grid and the list shown
 * when a day is tapped. setUp points the calendar.base.url property at the server's address before
 * anything starts. showMonth pages with the arrow buttons until the adapter's shown year and month
 * match the day. Months are compared as single counts of year*12+month.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.widget.calendar.CalendarActivity;
import com.veltelio.applicant.widget.calendar.CalendarAdapter;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * D7: the schedule calendar (CalendarActivity, which nothing in the app starts) against the stand-in:
 * its base address comes from the setting calendar.base.url, pointed here at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@Before
	public void setUp() {
		// Set before the activity is built, so the calendar's requests go to the address
		// StubServer answers.
		System.setProperty("calendar.base.url", "http://www.jobserver.example/compass/");
		AppDriver.server();
	}

	/** The day ("yyyy-M-d", as the calendar keys them) of a seeded item's time field, with the title it shows. */
	private static void day(Map<String, String> days, JsonObject user, String list, int index, String timeKey, String title) {
		JsonElement item = user.getAsJsonArray(list).get(index);
		// Keys use "yyyy-M-d" without zero padding, matching the prefix built from getShowMonth
		// below. Two items on one day would keep only the later title.
		days.put(DateUtil.getDateLongToString(item.getAsJsonObject().get(timeKey).getAsLong(), "yyyy-M-d"), title);
	}

	/** Pages with the arrows until the grid shows the month of date. */
	private static CalendarAdapter showMonth(Activity calendar, String date) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		String[] ymd = date.split("-");
		// Counting months as year*12+month lets one comparison choose the arrow. For example,
		// month 12 of year Y is Y*12+12, which is one less than Y*12+13 for month 1 of the next
		// year.
		int want = Integer.parseInt(ymd[0]) * 12 + Integer.parseInt(ymd[1]);
		// Loops until the shown month equals the wanted one, with no cap on the number of clicks.
		while (true) {
			CalendarAdapter shown = (CalendarAdapter) grid.getAdapter();
			int at = Integer.parseInt(shown.getShowYear()) * 12 + Integer.parseInt(shown.getShowMonth());
			if (at == want)
				return shown;
			calendar.findViewById(at < want ? R.id.ll_next_month : R.id.ll_prev_month).performClick();
		}
	}

	@Test
	public void calendarMarksTheScheduledDaysAndListsEach() {
		AppDriver.login();
		JsonObject user = StubServer.user(AppDriver.PHONE);
		Map<String, String> days = new TreeMap<String, String>();
		day(days, user, "requests", 0, "requestResumeOvertime", "Android开发工程师");
		day(days, user, "requests", 1, "requestResumeOvertime", "外贸业务员");
		day(days, user, "interviews", 0, "interviewTime", "产品经理");
		day(days, user, "offers", 0, "offerOvertime", "财务会计");
		day(days, user, "evaluations", 0, "modifyTime", "UI设计师");

		Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		// The adapter present before the schedule loads is kept; the wait ends when a new adapter
		// replaces it.
		Object unloaded = grid.getAdapter();
		assertTrue(AppDriver.waitFor(() -> grid.getAdapter() != unloaded, 10000));
		// every month with a scheduled day marks exactly the scheduled days
		for (String date : days.keySet()) {
			CalendarAdapter month = showMonth(calendar, date);
			String prefix = month.getShowYear() + "-" + month.getShowMonth() + "-";
			TreeSet<String> marked = new TreeSet<String>(), expected = new TreeSet<String>();
			// Scans the positions from the start position to the end position, both less 7,
			// reading each cell's tvtext background.
			for (int pos = month.getStartPositon() - 7; pos <= month.getEndPosition() - 7; pos++) {
				Drawable cell = month.getView(pos, null, grid).findViewById(R.id.tvtext).getBackground();
				// A day counts as marked only if its background was created from
				// coner_round_blue_pos.
				if (cell != null && shadowOf(cell).getCreatedFromResId() == R.drawable.coner_round_blue_pos)
					marked.add(prefix + month.getDateByClickItem(pos));
			}
			// The expected days are the map keys with the shown year-month prefix, so extra marks
			// and missing marks both fail the check.
			for (String other : days.keySet())
				if (other.startsWith(prefix))
					expected.add(other);
			assertEquals(expected, marked);
		}
		// tapping a day lists that day's item
		String ended = DateUtil.getDateLongToString(user.getAsJsonArray("requests").get(1).getAsJsonObject()
				.get("requestResumeOvertime").getAsLong(), "yyyy-MM-dd") + calendar.getString(R.string.resume_end);
		for (Map.Entry<String, String> scheduled : days.entrySet()) {
			CalendarAdapter month = showMonth(calendar, scheduled.getKey());
			// Day d is d-1 positions after the start position, with the same -7 offset. For
			// example, day 5 sits at start-7+4.
			int pos = month.getStartPositon() - 7 + Integer.parseInt(scheduled.getKey().split("-")[2]) - 1;
			grid.performItemClick(month.getView(pos, null, grid), pos, pos);
			assertTrue(scheduled.toString(), AppDriver.texts(calendar.findViewById(R.id.ll_exp_layout)).contains(scheduled.getValue()));
			// For the request at index 1, tv_resend must show its overtime in yyyy-MM-dd followed
			// by the resume_end text.
			if ("外贸业务员".equals(scheduled.getValue()))
				assertEquals(ended, ((TextView) calendar.findViewById(R.id.ll_exp_layout).findViewById(R.id.tv_resend)).getText().toString());
		}
	}
}
