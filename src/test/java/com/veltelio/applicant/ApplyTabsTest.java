/*
 * Checks the apply tab of MainActivity, whose ApplyFragment holds five child fragments, one for
 * each radio button in TABS, matched by index to CONTAINERS. Each test logs in, opens the chosen
 * child tab, and finds a seeded row by its visible text. It then taps a button in that row and
 * checks three things: the toast, the field StubServer now holds for that item, and the row's new
 * state on screen. The row and gone helpers poll the child fragment's view through findRow. The
 * item and field helpers read the user's lists on the server by id. The reopen helper leaves the
 * tab and returns so that every list reloads.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.ui.mainFragment.ApplyFragment;
import com.veltelio.applicant.ui.myApply.WorkActivity;
import com.veltelio.applicant.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * D1-D6: the apply tab's five lists (resume requests, sent applications, interviews, evaluations,
 * offers), each answered through the app's own rows and checked against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyTabsTest {
	/** The seeded positions of request 701, application 601, interview 801, evaluation 851 and offer 901. */
	private static final String REQUESTED = "Android开发工程师", SENT = "产品经理", INTERVIEW = "产品经理", RATED = "UI设计师",
			OFFERED = "财务会计";
	/**
	 * TABS[i] shows the child fragment held in CONTAINERS[i], so the two arrays must stay in the
	 * same order.
	 */
	private static final int[] TABS = { R.id.radioapply_0, R.id.radioapply_1, R.id.radioapply_2, R.id.radioapply_3,
			R.id.radioapply_4 };
	private static final int[] CONTAINERS = { R.id.fragment_apply0, R.id.fragment_apply1, R.id.fragment_apply2,
			R.id.fragment_apply3, R.id.fragment_apply4 };

	@Before
	public void setUp() {
		// Resets the server and the app's request queue before each test, so answers given in one
		// test do not change the seeded rows of another.
		AppDriver.server();
	}

	/** Logs in, opens the main screen's apply tab and the given child tab. */
	private static FragmentActivity applyTab(int index) {
		// Login comes first because every list on this tab is loaded for the logged-in user.
		AppDriver.login();
		return openApplyTab(index);
	}

	private static FragmentActivity openApplyTab(int index) {
		FragmentActivity main = (FragmentActivity) AppDriver
				.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// The apply tab is shown and given 200 ms of looper time before a child tab is clicked, so
		// its fragments and first replies can arrive.
		main.findViewById(R.id.rb_apply).performClick();
		AppDriver.idle(200);
		main.findViewById(TABS[index]).performClick();
		return main;
	}

	private static ApplyFragment apply(FragmentActivity main) {
		// Looks among the activity's top-level fragments by type; the test fails at once if no
		// ApplyFragment is attached.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof ApplyFragment)
				return (ApplyFragment) f;
		throw new AssertionError("no apply tab");
	}

	private static Fragment child(FragmentActivity main, int index) {
		// Child tabs live in ApplyFragment's own child fragment manager and are found by container
		// id, not by tag.
		return apply(main).getChildFragmentManager().findFragmentById(CONTAINERS[index]);
	}

	/** The list row of a child tab that shows text, waiting up to 5 s for it; null when none. */
	private static View row(FragmentActivity main, int index, String text) {
		// A one-element array lets the lambda hand back the row it found, since a captured local
		// must stay effectively final.
		View[] found = new View[1];
		// Returns null on timeout instead of failing, so each caller decides whether a missing row
		// is an error.
		AppDriver.waitFor(() -> (found[0] = findRow(child(main, index).getView(), text)) != null, 10000);
		return found[0];
	}

	private static View findRow(View view, String text) {
		// Only the laid-out children of a list count as rows; they are not searched deeper. Other
		// groups are walked depth first until some list yields a match.
		if (view instanceof AbsListView) {
			ViewGroup list = (ViewGroup) view;
			for (int i = 0; i < list.getChildCount(); i++)
				if (AppDriver.texts(list.getChildAt(i)).contains(text))
					return list.getChildAt(i);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View row = findRow(((ViewGroup) view).getChildAt(i), text);
				if (row != null)
					return row;
			}
		}
		return null;
	}

	/** Leaves the apply tab and comes back: every list reloads (ApplyFragment.onHiddenChanged). */
	private static void reopen(FragmentActivity main) {
		main.findViewById(R.id.rb_home).performClick();
		AppDriver.idle(200);
		main.findViewById(R.id.rb_apply).performClick();
	}

	private static boolean gone(FragmentActivity main, int index, String text) {
		// Succeeds once no laid-out row shows the text. A row that is already absent passes after
		// the first 50 ms looper step.
		return AppDriver.waitFor(() -> findRow(child(main, index).getView(), text) == null, 10000);
	}

	private static boolean toast(int res) {
		// Compares the latest toast with the resource text, polling the looper for up to 10 s.
		return AppDriver.waitFor(() -> RuntimeEnvironment.getApplication().getString(res).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** Confirms the CustomDialog that the last click opened. */
	private static void confirm() {
		// Uses the most recent dialog, so the caller must have just opened the one to confirm.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_positive).performClick();
	}

	private static JsonObject item(String list, String id) {
		// Returns the entry in the user's named server list whose id matches, or null when none
		// does.
		for (JsonElement e : StubServer.user(AppDriver.PHONE).getAsJsonArray(list))
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	private static String field(String list, String id, String key) {
		// The id must exist, since item's result is dereferenced; a missing key gives null rather
		// than an exception.
		JsonElement v = item(list, id).get(key);
		return v == null ? null : v.getAsString();
	}

	@Test
	public void everyApplyTabShowsItsOwnList() {
		FragmentActivity main = applyTab(0);
		// rows[i] is the seeded title expected on tab i. SENT and INTERVIEW are the same title, so
		// each lookup is confined to its own child fragment.
		String[] rows = { REQUESTED, SENT, INTERVIEW, RATED, OFFERED };
		for (int i = 0; i < TABS.length; i++) {
			main.findViewById(TABS[i]).performClick();
			assertNotNull("tab " + i, row(main, i, rows[i]));
			// After each click, exactly the clicked child is visible and the other four are
			// hidden.
			for (int j = 0; j < TABS.length; j++)
				assertEquals("tab " + i + " child " + j, i == j, child(main, j).isVisible());
		}
		// Closing the message bar hides it and stores infoFlag "1" in the PositionResumeList
		// preferences.
		main.findViewById(R.id.message_closebtn).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.messege_layout).getVisibility());
		assertEquals("1", main.getSharedPreferences("PositionResumeList", Activity.MODE_PRIVATE).getString("infoFlag", ""));
	}

	@Test
	public void homeNoticeOpensTheMatchingApplyTab() {
		AppDriver.login();
		FragmentActivity main = (FragmentActivity) AppDriver
				.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Waits for the home interview counter to read "1" before the notice is tapped; the wait's
		// result is not asserted.
		AppDriver.waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.interviewNum)).getText().toString()), 10000);
		main.findViewById(R.id.interview_notice).performClick();
		// The notice switches straight to child tab 2, and the first child tab is hidden.
		assertNotNull(row(main, 2, INTERVIEW));
		assertTrue(child(main, 2).isVisible());
		assertFalse(child(main, 0).isVisible());
	}

	@Test
	public void sendingARequestedResumeMovesItToSent() {
		FragmentActivity main = applyTab(0);
		View request = row(main, 0, REQUESTED);
		request.findViewById(R.id.rl_send_apply).performClick();
		assertTrue(toast(R.string.resume_send));
		assertEquals("1", field("requests", "701", "isFinish"));
		// The same row view, now disabled, shows the answered state without any reload.
		assertFalse(request.findViewById(R.id.rl_send_apply).isEnabled());
		// the overdue request 702, further down, cannot be answered any more
		AbsListView list = (AbsListView) child(main, 0).getView().findViewById(R.id.customlistviewReady);
		list.setSelection(2); // after the XListView header and request 701
		View overdue = row(main, 0, "外贸业务员");
		assertFalse(overdue.findViewById(R.id.rl_send_apply).isEnabled());

		// After the reload, request 701 is no longer a request but appears on the sent tab under
		// the same title.
		reopen(main);
		assertTrue(gone(main, 0, REQUESTED));
		main.findViewById(TABS[1]).performClick();
		assertNotNull(row(main, 1, REQUESTED));
	}

	@Test
	public void anApplicationFromAPositionShowsUnderSent() {
		AppDriver.login();
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class);
		// PositionDetailActivity reads the position and company ids from these extras.
		detail.putExtra("PositionId", "102");
		detail.putExtra("companyId", "201");
		Activity position = AppDriver.open(detail);
		// Gives the detail screen 1.5 s to load before its send button is used.
		AppDriver.idle(1500);
		position.findViewById(R.id.SendResume_positionDeil).performClick();
		// The send button opens a dialog asynchronously, so the test waits until one is showing
		// before clicking its send button.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSendResume).performClick();
		assertTrue(toast(R.string.apply_success));

		// Reuses the login already done above; only the main screen and tab are opened again.
		FragmentActivity main = openApplyTab(1);
		assertNotNull(row(main, 1, "Java后端工程师"));
	}

	@Test
	public void refusingARequestRemovesIt() {
		FragmentActivity main = applyTab(0);
		row(main, 0, REQUESTED).findViewById(R.id.rl_apply_no).performClick();
		// an expired token is renewed (p/ReAuth) and the answer sent again
		StubServer.expireAccessToken(AppDriver.PHONE);
		confirm();
		assertTrue(toast(R.string.resume_refuse));
		// isFinish "2" records the refusal. The applications list still holds a single entry, so
		// refusing a request adds no application.
		assertEquals("2", field("requests", "701", "isFinish"));
		assertEquals(1, StubServer.user(AppDriver.PHONE).getAsJsonArray("applications").size());
		reopen(main);
		assertTrue(gone(main, 0, REQUESTED));
	}

	@Test
	public void sentApplicationTakesARemindAndARemark() {
		FragmentActivity main = applyTab(1);
		View sent = row(main, 1, SENT);
		// A successful remind sets isRemindOperation "1" on the server and leaves that row's
		// remind button disabled.
		sent.findViewById(R.id.tv_remind_operation).performClick();
		assertTrue(toast(R.string.apply_hr));
		assertEquals("1", field("applications", "601", "isRemindOperation"));
		assertFalse(row(main, 1, SENT).findViewById(R.id.tv_remind_operation).isEnabled());

		// The row is looked up again, because the list may have been redrawn since the remind.
		EditText remark = (EditText) row(main, 1, SENT).findViewById(R.id.et_remark);
		// The remark is expected to be saved when the field loses focus. Focus is therefore taken
		// before typing and dropped afterwards, and the server is polled because the save is
		// asynchronous.
		remark.requestFocus();
		remark.setText("call back on Monday");
		remark.clearFocus();
		assertTrue(AppDriver.waitFor(() -> "call back on Monday".equals(field("applications", "601", "userPostscript")), 10000));

		reopen(main);
		// Tab 1 is clicked again after reopen, and the remark must be shown from the reloaded
		// data.
		main.findViewById(TABS[1]).performClick();
		assertNotNull(row(main, 1, "call back on Monday"));
	}

	@Test
	public void acceptingAnInterviewIsStored() {
		FragmentActivity main = applyTab(2);
		row(main, 2, INTERVIEW).findViewById(R.id.rl_send_apply).performClick();
		assertTrue(toast(R.string.resume_accept));
		assertEquals("1", field("interviews", "801", "status"));
		// The answered row is found by the accept text it now shows, since its title is shared
		// with the sent tab.
		View answered = row(main, 2, RuntimeEnvironment.getApplication().getString(R.string.resume_accept));
		assertFalse(answered.findViewById(R.id.rl_apply_no).isEnabled());
	}

	@Test
	public void ratingAnHrStoresTheStars() {
		FragmentActivity main = applyTab(3);
		View rated = row(main, 3, RATED);
		// the row shows the city by name and the rating deadline
		String deadline = DateUtil.getDateLongToString(Long.parseLong(field("evaluations", "851", "evalOvertime")), "MM-dd")
				+ RuntimeEnvironment.getApplication().getString(R.string.apply_rvaluate_over);
		assertTrue(AppDriver.texts(rated).contains(deadline));
		// The city code must not appear as raw text in the row.
		assertFalse(AppDriver.texts(rated).contains("310100"));
		String salary = ((TextView) rated.findViewById(R.id.tv_salary)).getText().toString();
		assertFalse(salary.isEmpty());
		rated.findViewById(R.id.ll_send_eval).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The rating dialog repeats the salary text of the row that opened it.
		assertEquals(salary, ((TextView) dialog.findViewById(R.id.tv_salary)).getText().toString());
		((RatingBar) dialog.findViewById(R.id.ratingBarEvaluate)).setRating(5);
		dialog.findViewById(R.id.buttonConfirm).performClick();
		assertTrue(toast(R.string.apply_rvaluate_success));
		assertEquals("5", field("evaluations", "851", "star"));
		assertEquals("1", field("evaluations", "851", "evaluated"));
		// Once rated, the row leaves the list; with no rows left, alerm_layout is shown with the
		// apply_no_evaluate text.
		assertTrue(gone(main, 3, RATED));
		assertEquals(View.VISIBLE, child(main, 3).getView().findViewById(R.id.alerm_layout).getVisibility());
		AppDriver.assertWords(child(main, 3).getView(), R.id.alerm_layout, R.string.apply_no_evaluate);
	}

	@Test
	public void acceptingAnOfferChangesItsState() {
		FragmentActivity main = applyTab(4);
		View offer = row(main, 4, OFFERED);
		// Accepting an offer asks for confirmation first; only after confirm does offerStatus
		// become "1".
		offer.findViewById(R.id.rl_send_apply).performClick();
		confirm();
		assertTrue(toast(R.string.resume_accept));
		assertEquals("1", field("offers", "901", "offerStatus"));
		assertFalse(row(main, 4, OFFERED).findViewById(R.id.rl_apply_no).isEnabled());

		// rl_work starts WorkActivity. The test checks that it shows the offer's title and the
		// offerContext text stored on the server.
		row(main, 4, OFFERED).findViewById(R.id.rl_work).performClick();
		Activity work = AppDriver.open(AppDriver.nextStarted());
		assertTrue(work instanceof WorkActivity);
		assertTrue(AppDriver.texts(work.getWindow().getDecorView()).contains(OFFERED));
		assertTrue(AppDriver.texts(work.getWindow().getDecorView()).contains(field("offers", "901", "offerContext")));
	}
}
