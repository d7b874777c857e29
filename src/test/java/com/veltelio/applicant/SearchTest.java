/*
 * Drives the home-screen search against the stub server, then reads the result screen's list. Each
 * test opens the main screen and sets a keyword or runs a picker through pick. pick launches the
 * picker for a home row, lets a lambda tap rows, confirms, and feeds the picker's result back to
 * the main screen. A search click starts the result screen, and results opens it. settle blocks
 * until the list has changed and the salary button is clickable again, and every later step needs
 * this before it reads rows. ids and rows read positions straight from the list adapter.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.widget.jobaddress.JobAddressBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** H3-H5: searching positions from the home screen, the pickers, and sorting and narrowing the result list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		// Every test starts with the stub server up and holding its seeded positions, so the ids
		// asserted below are the seeded ones.
		AppDriver.server();
	}

	private static Activity main() {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Opens the picker a home row starts, lets choose act on it, taps Done and hands the result back. */
	private static void pick(Activity main, int row, Consumer<Activity> choose) {
		// The row starts the picker for a result, so its intent is taken from the shadow's
		// started-for-result record instead of being launched directly.
		main.findViewById(row).performClick();
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity picker = AppDriver.open(started);
		choose.accept(picker);
		// Confirming must finish the picker. Its result code and intent are then delivered to main
		// by hand, because Robolectric does not pass results between activities on its own.
		picker.findViewById(R.id.textOne).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(main).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Scrolls to the first row of the city picker with that code and taps it. */
	private static void city(Activity picker, String code) {
		ListView list = (ListView) picker.findViewById(R.id.job_address_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (code.equals(((JobAddressBean) list.getAdapter().getItem(i)).getCode())) {
				// Selecting first scrolls the row into view, because getChildAt only covers rows
				// on screen. The child index is the adapter position minus the first visible one:
				// position 40 with 35 first visible is child 5.
				list.setSelection(i);
				AppDriver.idle(50);
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
				return;
			}
		}
		// A code the adapter does not hold fails the test instead of silently clicking nothing.
		throw new AssertionError("no city " + code);
	}

	/** Opens the result list the app started and waits for its first page. */
	private static Activity results() {
		Activity result = AppDriver.open(AppDriver.nextStarted());
		// An empty before list makes settle wait until at least one row appears, so this helper
		// cannot serve a search that matches nothing.
		settle(result, new ArrayList<String>());
		return result;
	}

	private static ListView list(Activity result) {
		return (ListView) result.findViewById(R.id.business_handle_listview);
	}

	/** The position ids the result list holds, in order. */
	private static List<String> ids(Activity result) {
		List<String> out = new ArrayList<String>();
		for (PositionSimplifyVO row : rows(result))
			out.add(row.getId());
		return out;
	}

	private static List<PositionSimplifyVO> rows(Activity result) {
		List<PositionSimplifyVO> out = new ArrayList<PositionSimplifyVO>();
		ListView list = list(result);
		// Items that are not PositionSimplifyVO are skipped, and the position rows keep their
		// adapter order.
		if (list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) instanceof PositionSimplifyVO)
					out.add((PositionSimplifyVO) list.getAdapter().getItem(i));
		return out;
	}

	/** Waits until the list differs from before and the screen has finished with the reply. */
	private static void settle(Activity result, List<String> before) {
		View salary = result.findViewById(R.id.Btn_MonthMoney);
		// Both conditions are needed. The ids changing shows the new reply has landed, and the
		// salary button being clickable again is taken as the screen being done with it. After
		// 10000 ms the wait gives up and the assertion fails.
		assertTrue(AppDriver.waitFor(() -> !ids(result).equals(before) && salary.isClickable(), 10000));
	}

	private static long num(String value) {
		// createTime and the salary fields arrive as strings and are compared as numbers; a
		// non-numeric value throws NumberFormatException and fails the test.
		return Long.parseLong(value);
	}

	@Test
	public void keywordAndCityGiveOnlyTheMatchingPositions() {
		Activity main = main();
		((EditText) main.findViewById(R.id.home_title_key)).setText("开发");
		pick(main, R.id.job_address_ll, picker -> city(picker, "440300"));
		assertEquals("Shenzhen", ((TextView) main.findViewById(R.id.address_type_TV)).getText().toString());
		main.findViewById(R.id.search_position_btn).performClick();
		Activity result = results();
		// "开发" is also in 107's description, but 107 is in Guangzhou.
		assertEquals(List.of("101", "102"), ids(result));
		// The result header joins the keyword and the chosen city with " | ".
		assertEquals("开发 | Shenzhen", ((TextView) result.findViewById(R.id.txt_Confidi)).getText().toString());
		assertEquals("Shenzhen", rows(result).get(0).getCity());
	}

	@Test
	public void jobTypeAndTradePickersNarrowTheSearch() {
		Activity main = main();
		pick(main, R.id.job_type_ll, picker -> {
			ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.job_type_list);
			groups.expandGroup(0);
			AppDriver.idle(100);
			// With group 0 expanded, flat position 0 is the group heading and 1 is its first
			// child. This chooses one job type, so the counter reads 1 of a limit of 5.
			groups.performItemClick(groups.getChildAt(1), 1, 0);
			assertEquals("Selected: 1/5", ((TextView) picker.findViewById(R.id.job_type_select_number)).getText().toString());
		});
		pick(main, R.id.profession_type_ll, picker -> {
			ListView trades = (ListView) picker.findViewById(R.id.trade_type_lv);
			// Row 0 is the heading "Information Technology", which cannot be chosen.
			trades.performItemClick(trades.getChildAt(0), 0, 0);
			// Row 1 is the first trade that can be chosen.
			trades.performItemClick(trades.getChildAt(1), 1, 1);
		});
		assertEquals("Software Engineer", ((TextView) main.findViewById(R.id.job_type_TextView)).getText().toString());
		assertEquals("Internet / Software", ((TextView) main.findViewById(R.id.profession_type_TV)).getText().toString());
		main.findViewById(R.id.search_position_btn).performClick();
		// Sorted before comparing, because only the set of matches is checked, not the order the
		// server returned.
		assertEquals(List.of("101", "102", "111"), ids(results()).stream().sorted().toList());
	}

	@Test
	public void cityPickerStopsAtItsLimitAndKeepsChinaApartFromItsCities() {
		Activity main = main();
		pick(main, R.id.job_address_ll, picker -> {
			TextView count = (TextView) picker.findViewById(R.id.job_address_select_number);
			// Five cities reach the picker's limit of 5.
			for (String code : new String[] { "110100", "310100", "440100", "440300", "330100" })
				city(picker, code);
			assertEquals("5/5", count.getText().toString());
			// A sixth choice is refused: the count stays at 5/5 and a toast explains why.
			city(picker, "420100");
			assertEquals("5/5", count.getText().toString());
			assertEquals("No more can be chosen", ShadowToast.getTextOfLatestToast());
			// Unchoosing one makes room; choosing the whole country then drops every city.
			city(picker, "330100");
			city(picker, "100");
			assertEquals("1/5", count.getText().toString());
		});
		assertEquals("China", ((TextView) main.findViewById(R.id.address_type_TV)).getText().toString());
		// China ("100") takes in every seeded position: the first page is full.
		main.findViewById(R.id.search_position_btn).performClick();
		// Ten rows is one full first page.
		assertEquals(10, ids(results()).size());
	}

	@Test
	public void noMatchShowsTheEmptyLayout() {
		Activity main = main();
		((EditText) main.findViewById(R.id.home_title_key)).setText("潜水员");
		main.findViewById(R.id.search_position_btn).performClick();
		Activity result = AppDriver.open(AppDriver.nextStarted());
		View empty = result.findViewById(R.id.alerm_layout);
		assertTrue(AppDriver.waitFor(empty::isShown, 10000));
		assertFalse(list(result).isShown());
	}

	@Test
	public void secondPageAppendsAndReSortingReorders() {
		Activity main = main();
		// The second home tab starts the result list directly; here the list holds 12 positions
		// across two pages.
		main.findViewById(R.id.home_tab_2).performClick();
		Activity result = results();
		List<String> first = ids(result);
		assertEquals(10, first.size());
		// Tapping the list footer loads the next page, and settle waits until the ids differ from
		// the first page.
		list(result).findViewById(R.id.xlistview_footer_content).performClick();
		settle(result, first);
		List<String> two = ids(result);
		assertEquals(12, two.size());
		// The second page is appended, so the first ten ids stay in place and in the same order.
		assertEquals(first, two.subList(0, 10));

		// Re-sorting asks for every row loaded so far, in the new order.
		result.findViewById(R.id.Btn_IIl).performClick();
		// Btn_IIl opens a popup window. oter_publicTime in its content picks release-time order,
		// after which the button shows that label.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.oter_publicTime).performClick();
		settle(result, two);
		List<PositionSimplifyVO> rows = rows(result);
		assertEquals(12, rows.size());
		// Checking each pair from index 1 means newest first: every createTime is no smaller than
		// the one after it.
		for (int i = 1; i < rows.size(); i++)
			assertTrue(num(rows.get(i - 1).getCreateTime()) >= num(rows.get(i).getCreateTime()));
		assertEquals(result.getString(R.string.release_time), ((TextView) result.findViewById(R.id.Btn_IIl)).getText().toString());

		// The salary button starts high to low (negotiable last), then turns to low to high.
		List<String> byTime = ids(result);
		result.findViewById(R.id.Btn_MonthMoney).performClick();
		settle(result, byTime);
		rows = rows(result);
		// Of the 12 rows, the negotiable one, 105, must be last. The other 11 are checked high to
		// low by salaryEnd.
		assertEquals("105", rows.get(11).getId());
		for (int i = 1; i < 11; i++)
			assertTrue(num(rows.get(i - 1).getSalaryEnd()) >= num(rows.get(i).getSalaryEnd()));
		List<String> highToLow = ids(result);
		result.findViewById(R.id.Btn_MonthMoney).performClick();
		settle(result, highToLow);
		rows = rows(result);
		// Only indexes 0 to 10 are compared here, so the last row's salaryBegin is not checked in
		// the low-to-high order.
		for (int i = 1; i < 11; i++)
			assertTrue(num(rows.get(i - 1).getSalaryBegin()) <= num(rows.get(i).getSalaryBegin()));
		// The order must actually change; an unchanged list would already have failed settle.
		assertNotEquals(highToLow, ids(result));
	}

	@Test
	public void notVisitedLeavesOutPositionsTheUserHasOpened() {
		// Logged in, opening a position's details records it in the user's history on the server.
		AppDriver.login();
		Activity main = main();
		((EditText) main.findViewById(R.id.home_title_key)).setText("开发");
		main.findViewById(R.id.search_position_btn).performClick();
		Activity result = results();
		List<String> before = ids(result);
		assertEquals(List.of("101", "102", "107"), before.stream().sorted().toList());

		// Opening a position's details puts it in the user's history.
		list(result).performItemClick(null, 1 + before.indexOf("102"), 0);
		Intent detail = AppDriver.nextStarted();
		assertEquals(PositionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("PositionId"));
		AppDriver.open(detail);
		// Waits until the server's copy of the user's history holds an entry whose targetId is
		// 102.
		assertTrue(AppDriver.waitFor(() -> StubServer.user(AppDriver.PHONE).getAsJsonArray("history").toString().contains("\"targetId\":\"102\""), 10000));

		result.findViewById(R.id.Btn_Oters).performClick();
		// btn_setting_Other in the Btn_Oters popup turns the not-visited switch on, stored as the
		// string "true" under PositionListSwith.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_setting_Other).performClick();
		assertEquals("true", new SharedPreferencesHelper(result, "PositionListSwith").getStringValue("PositionListSwith"));
		// The switch takes effect with the next reload, here a sort.
		result.findViewById(R.id.Btn_MonthMoney).performClick();
		settle(result, before);
		// 102 was opened, so only 101 and 107 remain.
		assertEquals(List.of("101", "107"), ids(result).stream().sorted().toList());
	}

	@Test
	public void notVisitedAsksALoggedOutUserToLogIn() {
		Activity main = main();
		main.findViewById(R.id.home_tab_2).performClick();
		Activity result = results();
		result.findViewById(R.id.Btn_Oters).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_setting_Other).performClick();
		// Logged out, the switch starts the login screen instead, and the stored value stays
		// "false".
		assertEquals(UserCenterLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		assertEquals("false", new SharedPreferencesHelper(result, "PositionListSwith").getStringValue("PositionListSwith"));
	}
}
