/*
 * Robolectric tests of the history screen reached from the Me tab. Each test first makes history
 * through the app's own screens (a position's detail, a company profile or a home-tab search). It
 * waits until the stub server's record for AppDriver.PHONE shows the new entry first, then opens
 * the history screen on one tab. There it checks row order and text, taps a row to reopen its
 * target, deletes single rows and finally clears the tab, checking the server's history after each
 * change. The helpers poll with waitFor for up to 10000 ms because the app's requests and list
 * loads finish asynchronously.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.row;
import static com.veltelio.applicant.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltelio.applicant.bean.usercenter.UserCenterHistoryPositionMode;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.homeActivity.MagnifierJobListActivity;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.ui.mainFragment.CompanyActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterRecordActivity;
import com.veltelio.applicant.util.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** C4-C7: recent activity, viewed positions and companies and past searches, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Before
	public void setUp() {
		// Each test starts the stub server and signs in first; history() reads the signed-in
		// user's record, so the login must come before any history is made.
		AppDriver.server();
		AppDriver.login();
	}

	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The stand-in's history of one type (0 all), newest first: target ids, or the keyword for searches. */
	private static List<String> history(int type) {
		// The history array is read afresh on each call, so waitFor lambdas that call this see the
		// server's later changes.
		List<String> out = new ArrayList<String>();
		for (JsonElement e : StubServer.user(AppDriver.PHONE).getAsJsonArray("history")) {
			JsonObject h = e.getAsJsonObject();
			// Types used here are 1 for positions, 2 for companies and 3 for searches. For
			// example, entries [{type 2, targetId 202}, {type 1, targetId 103}] give ["202",
			// "103"] for type 0 and ["103"] for type 1.
			int t = h.get("type").getAsInt();
			// Type 0 matches every entry; type 3 entries contribute their query keyword instead of
			// a targetId.
			if (type == 0 || t == type)
				out.add(t == 3 ? h.getAsJsonObject("query").get("keyword").getAsString() : h.get("targetId").getAsString());
		}
		return out;
	}

	/**
	 * Opens a position's detail screen (P1) as the search list does; its company tab records a company
	 * view too. Waits until both are recorded.
	 */
	private static void viewPosition(String id, String companyId) {
		AppDriver.open(intent(PositionDetailActivity.class).putExtra("PositionId", id).putExtra("companyId", companyId));
		// indexOf(...) == 0 requires each id to be the newest of its type, so an older view of the
		// same id further down the list does not satisfy the wait.
		assertTrue(AppDriver.waitFor(() -> history(1).indexOf(id) == 0 && history(2).indexOf(companyId) == 0, 10000));
	}

	/** Opens a company's profile (P6) and waits until the view is recorded. */
	private static void viewCompany(String id) {
		AppDriver.open(intent(CompanyActivity.class).putExtra("companyId", id));
		assertTrue(AppDriver.waitFor(() -> history(2).indexOf(id) == 0, 10000));
	}

	/** Searches by keyword from the home tab (H3) and waits until the search is recorded. */
	private static void search(String keyword) {
		Activity main = AppDriver.open(intent(MainActivity.class));
		// Gives the freshly opened main screen time to settle before its home-tab views are looked
		// up.
		AppDriver.idle(200);
		((EditText) main.findViewById(R.id.home_title_key)).setText(keyword);
		main.findViewById(R.id.search_position_btn).performClick();
		// The search button only starts the results screen; the test opens that screen itself and
		// then waits for the keyword to head the search history.
		AppDriver.open(AppDriver.nextStarted());
		assertTrue(AppDriver.waitFor(() -> history(3).indexOf(keyword) == 0, 10000));
	}

	/** Opens the history screen from the Me tab, on the given tab. */
	private static Activity record(int tab) {
		Activity main = AppDriver.open(intent(MainActivity.class));
		// Switches to the Me tab and idles so that person_record_id exists before it is clicked.
		main.findViewById(R.id.rb_person).performClick();
		AppDriver.idle(200);
		main.findViewById(R.id.person_record_id).performClick();
		Intent next = AppDriver.nextStarted();
		// Fails early if the personal centre's history entry opened anything other than the record
		// screen.
		assertEquals(UserCenterRecordActivity.class.getName(), next.getComponent().getClassName());
		Activity record = AppDriver.open(next);
		// tab is the id of one of the record screen's tab views, such as
		// R.id.person_record_profession.
		record.findViewById(tab).performClick();
		return record;
	}

	/** The tab's list once it shows n rows. */
	private static ListView list(Activity record, int id, int n) {
		assertTrue(AppDriver.waitFor(() -> {
			ListView list = (ListView) record.findViewById(id);
			// Besides the row count, more than one child view must be laid out, so that row() has
			// views to return once the wait ends.
			return list != null && rows(list) == n && list.getChildCount() > 1;
		}, 10000));
		// Looks the list up again, since the lambda's local reference is not visible here.
		return (ListView) record.findViewById(id);
	}

	private static String text(ListView list, int index) {
		// Joins every text in the row with spaces, so contains() checks can match any field of it.
		return String.join(" ", AppDriver.texts(row(list, index)));
	}

	private static void tap(ListView list, int index) {
		View row = row(list, index);
		// row() gives a row by index, but performItemClick needs the adapter position, which
		// counts header views too; getPositionForView converts between them.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The title bar's delete, confirmed: clears the visible tab. */
	private static void clearTab(Activity record) {
		record.findViewById(R.id.deleteItem).performClick();
		// Confirms through the positive button of the latest dialog, which the delete click is
		// expected to have opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	private static boolean emptyShown(Activity record, int listId) {
		View list = record.findViewById(listId);
		// The empty state is the list hidden together with an alerm_layout shown in the same
		// parent.
		return list.getVisibility() == View.GONE
				&& ((View) list.getParent()).findViewById(R.id.alerm_layout).getVisibility() == View.VISIBLE;
	}

	@Test
	public void viewedPositionsAreListedNewestFirstAndDeleted() {
		// 101 is viewed before 103, so the list should show 103 (产品经理) in row 0 and 101 in row 1.
		viewPosition("101", "201");
		viewPosition("103", "202");
		Activity record = record(R.id.person_record_profession);
		ListView list = list(record, R.id.listview_history_position_fra, 2);
		assertTrue(text(list, 0).contains("产品经理"));
		assertTrue(text(list, 1).contains("Android开发工程师"));

		// Tapping row 1 must reopen position 101, the older view.
		tap(list, 1);
		Intent opened = AppDriver.nextStarted();
		assertEquals(PositionDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", opened.getStringExtra("PositionId"));

		// The row's cancel view deletes 103, leaving only 101 on the server and one row on screen.
		row(list, 0).findViewById(R.id.textviewCenterHistoryCancel).performClick();
		assertTrue(AppDriver.waitFor(() -> history(1).equals(List.of("101")), 10000));
		ListView shorter = list(record, R.id.listview_history_position_fra, 1);
		assertTrue(text(shorter, 0).contains("Android开发工程师"));

		clearTab(record);
		assertTrue(AppDriver.waitFor(() -> emptyShown(record, R.id.listview_history_position_fra), 10000));
		// Clearing the positions tab empties type 1 only; the companies recorded through the
		// detail screens, 202 then 201, stay.
		assertEquals(List.of(), history(1));
		assertEquals(List.of("202", "201"), history(2));
	}

	@Test
	public void viewedCompaniesAreListedNewestFirstWithTheirRatingAndDeleted() {
		// 202 is viewed before 201, so row 0 is 201 (星辰科技有限公司, rated 4.6) and row 1 is 202.
		viewCompany("202");
		viewCompany("201");
		Activity record = record(R.id.person_record_enterprise);
		ListView list = list(record, R.id.listview_history_company_fra, 2);
		assertTrue(text(list, 0).contains("星辰科技有限公司"));
		assertTrue(text(list, 0).contains("4.6"));
		assertTrue(text(list, 0).contains("Internet / Software"));
		assertTrue(text(list, 1).contains("蓝海网络科技"));

		tap(list, 0);
		Intent opened = AppDriver.nextStarted();
		assertEquals(CompanyActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("201", opened.getStringExtra("companyId"));

		// Companies are deleted by a long click and an alert dialog's positive button, not by a
		// cancel view in the row.
		row(list, 1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.waitFor(() -> history(2).equals(List.of("201")), 10000));
		list(record, R.id.listview_history_company_fra, 1);

		clearTab(record);
		assertTrue(AppDriver.waitFor(() -> emptyShown(record, R.id.listview_history_company_fra), 10000));
		// Only company views were made in this test, so clearing the companies tab leaves no
		// history of any type.
		assertEquals(List.of(), history(0));
	}

	@Test
	public void pastSearchesAreListedNewestFirstRunAgainAndDeleted() {
		// The later search, 教师, heads the list, so row 1 holds 工程师.
		search("工程师");
		search("教师");
		Activity record = record(R.id.person_record_search);
		ListView list = list(record, R.id.listview_history_search_fra, 2);
		assertTrue(text(list, 0).contains("教师"));
		assertTrue(text(list, 1).contains("工程师"));

		tap(list, 1);
		Intent again = AppDriver.nextStarted();
		assertEquals(MagnifierJobListActivity.class.getName(), again.getComponent().getClassName());
		// Tapping a past search starts the results screen with the keyword carried in its queryUrl
		// extra.
		assertTrue(again.getStringExtra("queryUrl").contains("工程师"));
		Activity results = AppDriver.open(again);
		// Reopening the search should show three results for 工程师 from the stub server.
		assertTrue(AppDriver.waitFor(() -> rows((ListView) results.findViewById(R.id.business_handle_listview)) == 3, 10000));

		// The record screen is still held after the results screen opened, so its row 0 (教师) can
		// be deleted here.
		row(list, 0).findViewById(R.id.delete_history).performClick();
		assertTrue(AppDriver.waitFor(() -> history(3).equals(List.of("工程师")), 10000));
		assertTrue(text(list(record, R.id.listview_history_search_fra, 1), 0).contains("工程师"));
	}

	@Test
	public void recentActivityMixesEveryKindAndIsClearedAtOnce() {
		// Four entries result: the search, position 106, company 203 recorded through the detail
		// screen's company tab, and company 205, newest last.
		search("教师");
		viewPosition("106", "203");
		viewCompany("205");
		Activity record = record(R.id.person_record_recently);
		ListView list = list(record, R.id.listview_history_recently_fra, 4);
		// Row 0 is company 205, the newest view, shown with its 4.4 rating.
		assertTrue(text(list, 0).contains("云帆金融服务"));
		assertTrue(text(list, 0).contains("4.4"));
		// Position 106 and company 203 are recorded by the same detail screen, so either may come
		// first; the test checks rows 1 and 2 together.
		assertTrue((text(list, 1) + text(list, 2)).contains("英语教师"));
		assertTrue((text(list, 1) + text(list, 2)).contains("北辰教育集团"));
		// Scrolls so that the fourth data row, the oldest entry (the search), is laid out; the
		// header count is added because setSelection takes adapter positions.
		list.setSelection(list.getHeaderViewsCount() + 3);
		// Waits for the scroll's layout: until then row() may find the row that stood there before.
		assertTrue(AppDriver.waitFor(() -> row(list, 3) != null && AppDriver.texts(row(list, 3)).contains("教师"), 10000));

		list.setSelection(0);
		assertTrue(AppDriver.waitFor(() -> row(list, 0) != null, 10000));
		// Deletes company 205 through its row's delete view, leaving 203 as the only company.
		row(list, 0).findViewById(R.id.person_collect_company_delete).performClick();
		assertTrue(AppDriver.waitFor(() -> history(2).equals(List.of("203")), 10000));
		list(record, R.id.listview_history_recently_fra, 3);

		clearTab(record);
		assertTrue(AppDriver.waitFor(() -> emptyShown(record, R.id.listview_history_recently_fra), 10000));
		assertEquals(List.of(), history(0));
	}

	@Test
	public void aSecondPageOfViewedPositionsIsAppended() {
		// Twelve views through the detail screen's own request (quicker than twelve detail screens).
		Activity main = AppDriver.open(intent(MainActivity.class));
		// Replies go to a plain main-looper handler, so no screen reacts to them; only the
		// server-side record matters.
		Handler ignore = new Handler(Looper.getMainLooper());
		// Ids 101 to 112 are viewed in order, so 112 ends up newest and 101 oldest.
		for (int id = 101; id <= 112; id++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("positionId", "" + id);
			HttpHelper.getInstance().getData("http://www.recruitapp.example/compass/user/p/PositionInfo", main, ignore, 0, false, map);
			String viewed = "" + id;
			// Each request is awaited before the next, so the history order follows the loop
			// order.
			assertTrue(AppDriver.waitFor(() -> history(1).indexOf(viewed) == 0, 10000));
		}
		Activity record = record(R.id.person_record_profession);
		// The tab's first page holds 10 of the 12 views.
		ListView list = list(record, R.id.listview_history_position_fra, 10);
		AppDriver.idle(300); // the tab loads its first page twice (initViews and initObj)
		// Clicking the list footer loads the next page, which adds the remaining two rows.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(AppDriver.waitFor(() -> rows(list) == 12, 10000));
		// Once every entry is loaded, the app reports the last page in a toast.
		assertEquals(record.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
		// Index 11 past the headers is the twelfth data row, the oldest view, so it must be
		// position 101.
		UserCenterHistoryPositionMode last = (UserCenterHistoryPositionMode) list.getItemAtPosition(list.getHeaderViewsCount() + 11);
		assertEquals("101", last.getPositionId());
	}
}
