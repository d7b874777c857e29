/*
 * Checks the advanced search screen and the saved search records by driving real activities
 * through AppDriver against StubServer. Each test starts from the seeded server state, usually
 * logs in, opens MainActivity, and follows each click to the activity it starts. The test then
 * compares what the result screen shows with what the server stored. The search helper fills the
 * home keyword and opens the result screen. The results helper waits for that screen's first reply
 * and collects its position ids. The records helper reads the user's "history" array on the server
 * and keeps only entries of type 3.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.bean.SeachRecordVo;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** H6, H7: the advanced search and the saved search records. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchTest {

	@Before
	public void setUp() {
		// Runs before every test, so a record saved by one test cannot reach the next and the app
		// starts with a new request queue.
		AppDriver.server();
	}

	private static Activity main() {
		// AppDriver.open builds the activity and takes it through resume, so the caller gets a
		// fully set-up home screen.
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** The position ids a result list shows once its first reply is in. */
	private static List<String> results(Activity result) {
		ListView list = (ListView) result.findViewById(R.id.business_handle_listview);
		List<String> ids = new ArrayList<String>();
		// The wait needs more than two adapter items and a clickable Btn_MonthMoney. Its result is
		// not checked, so if 5000 ms pass first, the loop below reads whatever the adapter holds
		// at that point.
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2
				&& result.findViewById(R.id.Btn_MonthMoney).isClickable(), 5000);
		// Only PositionSimplifyVO items are kept, in adapter order; any other kind of item the
		// adapter returns is skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof PositionSimplifyVO)
				ids.add(((PositionSimplifyVO) list.getAdapter().getItem(i)).getId());
		return ids;
	}

	/** Searches a keyword from the home screen. */
	private static List<String> search(Activity main, String keyword) {
		((EditText) main.findViewById(R.id.home_title_key)).setText(keyword);
		// The click starts a new activity. nextStarted takes its intent and open builds it, so the
		// ids come from that result screen, not from main.
		main.findViewById(R.id.search_position_btn).performClick();
		return results(AppDriver.open(AppDriver.nextStarted()));
	}

	/** The user's saved searches on the stand-in, newest first. */
	private static List<JsonObject> records() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		// Reads the server's stored user directly rather than through the app. The tests take
		// get(0) as the newest record, so they rely on the order the server keeps.
		for (JsonElement e : StubServer.user(AppDriver.PHONE).getAsJsonArray("history"))
			if (e.getAsJsonObject().get("type").getAsInt() == 3)
				out.add(e.getAsJsonObject());
		return out;
	}

	private static Activity seniorScreen(Activity main) {
		// The advanced search screen is whatever activity this button asks to start.
		main.findViewById(R.id.btn_MoreSearchContim).performClick();
		return AppDriver.open(AppDriver.nextStarted());
	}

	private static Activity recordScreen(Activity main) {
		main.findViewById(R.id.btn_SeachRecord).performClick();
		Activity records = AppDriver.open(AppDriver.nextStarted());
		ListView list = (ListView) records.findViewById(R.id.listview_record);
		// The record list fills asynchronously. The assert fails the test unless a row is laid out
		// within 10 s, so callers can read rows at once.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
		return records;
	}

	@Test
	public void benefitAndHeadhunterNarrowTheSearchAndAreSaved() {
		AppDriver.login();
		Activity main = main();
		Activity senior = seniorScreen(main);
		ViewGroup labels = (ViewGroup) senior.findViewById(R.id.grid_view_label);
		// The first six benefit labels come from the stand-in; the third is "Paid leave".
		assertTrue(AppDriver.waitFor(() -> labels.getChildCount() == 6, 10000));
		// Clicks the first child inside the third label cell (index 2), not the cell itself.
		ViewGroup.class.cast(labels.getChildAt(2)).getChildAt(0).performClick();
		ViewGroup hr = (ViewGroup) senior.findViewById(R.id.radio_group_recruitment_status);
		// Picks the third option of the recruitment status group.
		hr.getChildAt(2).performClick();
		senior.findViewById(R.id.search_do).performClick();

		Activity result = AppDriver.open(AppDriver.nextStarted());
		// Exactly one position, id 109, must match both the benefit and the recruiter filters.
		assertEquals(List.of("109"), results(result));
		assertEquals("Headhunter | Paid leave", ((TextView) result.findViewById(R.id.txt_Confidi)).getText().toString());
		// The first record is the one this search just saved. Its query holds the codes the app
		// sent for the chosen label and status, compared as strings.
		JsonObject query = records().get(0).getAsJsonObject("query");
		assertEquals("3", query.get("benefits").getAsString());
		assertEquals("1", query.get("hrIdentity").getAsString());
	}

	/** Ticks the box of a company-type row that shows the given label. */
	private static void tick(Activity senior, int row, int label) {
		// Matches each box against the resource string, so the test follows whatever text the
		// app's resources give; every box whose text matches is clicked.
		ViewGroup boxes = (ViewGroup) senior.findViewById(row);
		for (int i = 0; i < boxes.getChildCount(); i++)
			if (((TextView) boxes.getChildAt(i)).getText().toString().equals(senior.getString(label)))
				boxes.getChildAt(i).performClick();
	}

	@Test
	public void companyTypeBoxesSendTheCodesOfTheirLabels() {
		AppDriver.login();
		Activity main = main();
		Activity senior = seniorScreen(main);
		tick(senior, R.id.linear_layout_company_property_top, R.string.search_title_own);
		tick(senior, R.id.linear_layout_company_property_bottom, R.string.search_title_500);
		senior.findViewById(R.id.search_do).performClick();

		// Private (2) is the tag of companies 201 and 202, Fortune 500 (5) of 202 alone.
		List<String> found = results(AppDriver.open(AppDriver.nextStarted()));
		// Sorting makes the check independent of the order the server returns results in.
		assertEquals(List.of("101", "102", "103", "104", "111", "112"), found.stream().sorted().toList());
		// Both ticked codes travel in one comma-joined companyType value.
		assertEquals("2,5", records().get(0).getAsJsonObject("query").get("companyType").getAsString());
	}

	@Test
	public void advancedSearchAsksALoggedOutUserToLogIn() {
		Activity main = main();
		Activity senior = seniorScreen(main);
		// Arguments come in pairs of view id and string id: the position, trade and place rows
		// must show their labels.
		AppDriver.assertWords(senior.getWindow().getDecorView(), R.id.senior_search_position_type_ll, R.string.search_position,
				R.id.senior_search_trade_type_ll, R.string.search_trade, R.id.senior_search_address_type_ll, R.string.search_place);
		senior.findViewById(R.id.search_do).performClick();
		// Without a login, the search button starts the login screen instead of a result screen;
		// only the started class is checked.
		assertEquals(UserCenterLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	@Test
	public void savedRecordReRunsItsSearchAndADeletedOneIsGone() {
		AppDriver.login();
		Activity main = main();
		// Two searches leave two records. The first keyword's ids are kept to compare with the
		// re-run below.
		List<String> found = search(main, "开发");
		search(main, "工程师");
		Activity records = recordScreen(main);
		ListView list = (ListView) records.findViewById(R.id.listview_record);
		// Row 1 holds the first keyword, because the later search occupies row 0.
		assertEquals("开发", ((SeachRecordVo) list.getAdapter().getItem(1)).getQueryCondition());

		// The view, position and id all point at row 1, so the click re-runs that record's saved
		// query.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity again = AppDriver.open(AppDriver.nextStarted());
		// The re-run must return the same ids in the same order as the original search.
		assertEquals(found, results(again));
		assertEquals("开发", ((TextView) again.findViewById(R.id.txt_Confidi)).getText().toString());

		// Running it again moved it up on the stand-in; the record screen still deletes it.
		list.getChildAt(1).findViewById(R.id.btn_del_record).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// Waits on the server data first, then idles 100 ms so the toast and the list refresh are
		// delivered before they are checked.
		assertTrue(AppDriver.waitFor(() -> records().size() == 1, 10000));
		assertEquals("工程师", records().get(0).get("queryCondition").getAsString());
		AppDriver.idle(100);
		assertEquals(records.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		// One row remains both on the server and on screen.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void clearRemovesEveryRecord() {
		AppDriver.login();
		Activity main = main();
		search(main, "开发");
		search(main, "工程师");
		Activity records = recordScreen(main);
		// The clear button opens a confirmation dialog; nothing is deleted until its OK button is
		// clicked.
		records.findViewById(R.id.btnClearData).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertTrue(AppDriver.waitFor(() -> records().isEmpty(), 10000));
		AppDriver.idle(100);
		// After the server list is empty and replies have had 100 ms, the screen's adapter must
		// hold no rows either.
		assertEquals(0, ((ListView) records.findViewById(R.id.listview_record)).getAdapter().getCount());
	}
}
