/*
 * Robolectric tests that drive the detail screen of a position reached from the browse-all tab of
 * the main screen, checking what it shows and what its buttons write to the stub server's user
 * record. detailFromSearch is the shared path: it opens the main screen, follows to the list,
 * finds the row whose item id matches and opens the detail intent that the tap started. Tests that
 * need a user call AppDriver.login before that path, because the logged-out test expects each
 * action to start the login screen instead. apply and applicationsFor let the apply test compare
 * the toast a dialog gives with the application entries and the costApply counter that the stub
 * holds.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.string;
import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.widget.jobflow.JobFlowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** P1-P5, P8: a position's detail screen, opened from the search list (H3). */
@RunWith(RobolectricTestRunner.class)
public class PositionDetailTest {

	@Before
	public void setUp() {
		// Runs before every test, so the stub server is in place before any screen asks for data.
		AppDriver.server();
	}

	/** Home → browse all (H3) → taps the row of the position; returns the detail once it shows. */
	static Activity detailFromSearch(String positionId) {
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.home_tab_2).performClick();
		Activity list = AppDriver.follow(main, 300);
		ListView rows = (ListView) list.findViewById(R.id.business_handle_listview);
		// More than two items must be in the adapter before the scan starts, so the id is looked
		// up among loaded rows and not in an empty or half-filled adapter.
		assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2, 10000));
		// Stays -1 when no PositionSimplifyVO has the id. The instanceof check skips other item
		// types, and if the id appears twice the last match wins.
		int row = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof PositionSimplifyVO && positionId.equals(((PositionSimplifyVO) item).getId()))
				row = i;
		}
		// The index passed is the adapter index found above, so it counts any items that are not
		// positions and come before the match.
		rows.performItemClick(null, row, 0);
		Activity detail = AppDriver.open(AppDriver.nextStarted());
		// A non-empty position name is taken as the sign that the detail reply has arrived;
		// callers read the other fields only after this returns.
		assertTrue(AppDriver.waitFor(() -> text(detail, R.id.position_name).length() > 0, 10000));
		return detail;
	}

	private static int applicationsFor(String positionId) {
		int n = 0;
		// Every application entry whose positionId matches adds one, so applying twice would show
		// as 2 rather than 1.
		for (JsonElement e : StubServer.user(AppDriver.PHONE).getAsJsonArray("applications"))
			if (positionId.equals(e.getAsJsonObject().get("positionId").getAsString()))
				n++;
		return n;
	}

	/** Taps apply, waits for the dialog with the remaining count, confirms; returns the toast. */
	private static String apply(Activity detail) {
		// Clears the dialogs Robolectric has recorded so that getLatestDialog can only return the
		// dialog opened by this tap, not one left over from an earlier apply in the same test.
		ShadowDialog.reset();
		detail.findViewById(R.id.SendResume_positionDeil).performClick();
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The caller checks this toast: success on the first apply, already-applied when another
		// screen for the same position has already applied.
		return AppDriver.toastAfter(() -> dialog.findViewById(R.id.btnSendResume).performClick());
	}

	@Test
	public void positionFromSearchShowsItsSeededFieldsAndIsRecordedAsViewed() {
		AppDriver.login();
		Activity detail = detailFromSearch("101");
		// Each expected value is a field of the seeded position 101. The salary line is the range
		// followed by the month suffix resource.
		assertEquals("Android开发工程师", text(detail, R.id.position_name));
		assertEquals("￥15000-25000" + string(R.string.salary_month), text(detail, R.id.month_money_2));
		assertEquals("星辰科技有限公司", text(detail, R.id.company_name));
		assertEquals("李娜", text(detail, R.id.tv_hr_name));
		assertEquals(string(R.string.interviewFlow), text(detail, R.id.tv_job));
		assertEquals(string(R.string.apply_job), text(detail, R.id.SendResume_positionDeil));
		// The publish and refresh dates are checked only by shape (a label, a space, then two
		// two-digit groups), so the result does not depend on the day the test runs.
		assertTrue(text(detail, R.id.textviewPublicTime).matches(string(R.string.post_publish_for_date) + " \\d\\d-\\d\\d"));
		assertTrue(text(detail, R.id.tv_update).matches(string(R.string.post_refresh_for_date) + " \\d\\d-\\d\\d"));
		boolean viewed = false;
		// Viewing shows up as a history entry of type 1 whose targetId is this position; opening
		// the detail is expected to have added it.
		for (JsonElement e : StubServer.user(AppDriver.PHONE).getAsJsonArray("history"))
			viewed |= e.getAsJsonObject().get("type").getAsInt() == 1 && "101".equals(e.getAsJsonObject().get("targetId").getAsString());
		assertTrue(viewed);
	}

	@Test
	public void applyingOnceSucceedsAndASecondApplyIsAlreadyApplied() {
		AppDriver.login();
		// The counter is read before any apply, so the checks below look at how it changes and not
		// at its seeded value.
		long spent = StubServer.user(AppDriver.PHONE).get("costApply").getAsLong();
		Activity first = detailFromSearch("102");
		// Both screens are opened before either one applies, so the second still offers apply and
		// its tap reaches the server, which answers already applied.
		Activity second = detailFromSearch("102");
		assertEquals(string(R.string.apply_success), apply(first));
		assertEquals(string(R.string.already_applied), text(first, R.id.SendResume_positionDeil));
		assertEquals(1, applicationsFor("102"));
		assertEquals(spent + 1, StubServer.user(AppDriver.PHONE).get("costApply").getAsLong());

		// The second apply must neither add an application nor charge costApply again, so both
		// stay at 1 and spent + 1.
		assertEquals(string(R.string.job_already_applied), apply(second));
		assertEquals(string(R.string.already_applied), text(second, R.id.SendResume_positionDeil));
		assertEquals(1, applicationsFor("102"));
		assertEquals(spent + 1, StubServer.user(AppDriver.PHONE).get("costApply").getAsLong());
	}

	@Test
	public void loggedOutApplyAndCollectAskToLogIn() {
		// No login in this test, so the apply and collect buttons must each start the login screen
		// instead of acting.
		Activity detail = detailFromSearch("101");
		detail.findViewById(R.id.SendResume_positionDeil).performClick();
		assertEquals(UserCenterLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		detail.findViewById(R.id.PositonContent_Save).performClick();
		assertEquals(UserCenterLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	@Test
	public void collectThenUncollectChangesTheStandIn() {
		AppDriver.login();
		Activity detail = detailFromSearch("103");
		// The same button toggles: the first tap collects with the store toast, and the second
		// removes the position with the no-save toast. AppDriver.collected reads the ids kept
		// under "position".
		assertEquals(string(R.string.store_success), AppDriver.toastAfter(() -> detail.findViewById(R.id.PositonContent_Save).performClick()));
		assertTrue(AppDriver.collected("position").contains("103"));
		assertEquals(string(R.string.access_no_save), AppDriver.toastAfter(() -> detail.findViewById(R.id.PositonContent_Save).performClick()));
		assertFalse(AppDriver.collected("position").contains("103"));
	}

	@Test
	public void savePictureWritesAPngFile() throws IOException {
		Activity detail = detailFromSearch("101");
		File folder = new File(Constants.PARENTPATH2);
		// The folder's names are listed before saving, with a missing folder counting as empty, so
		// the new file can be found as the one name not in that list.
		String[] before = folder.exists() ? folder.list() : new String[0];
		assertEquals(string(R.string.create_jpg_success), AppDriver.toastAfter(() -> detail.findViewById(R.id.PositonContent_Picture).performClick()));
		List<String> names = Arrays.asList(folder.list());
		// Exactly one name must be new. A save that overwrote an existing name would leave the
		// count unchanged and fail here.
		assertEquals(before.length + 1, names.size());
		File png = null;
		for (String name : names)
			if (!Arrays.asList(before).contains(name))
				png = new File(folder, name);
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(png)) {
			assertEquals(4, in.read(head));
		}
		// These are the first four bytes of the PNG signature, so the file is checked by its
		// content rather than by its name.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}

	@Test
	public void recruitmentFlowShowsThePositionsSteps() {
		Activity detail = detailFromSearch("101");
		AppDriver.assertWords(detail.getWindow().getDecorView(), R.id.rr_job, R.string.recuit_flow);
		detail.findViewById(R.id.rr_job).performClick();
		Intent started = AppDriver.nextStarted();
		assertEquals(JobFlowActivity.class.getName(), started.getComponent().getClassName());
		Activity flow = AppDriver.open(started);
		List<String> texts = AppDriver.texts(flow.getWindow().getDecorView());
		// containsAll ignores order and any extra texts. The flow screen must show the position's
		// name, the company's name and the four step names.
		assertTrue(texts.containsAll(Arrays.asList("Android开发工程师", "星辰科技有限公司", "简历筛选", "电话面试", "现场面试", "发放offer")));
	}

	@Test
	public void similarPositionOpensInPlaceOfTheCurrentOne() {
		Activity detail = detailFromSearch("101");
		// Clicking the view with android.R.id.text1 is what fills the similar-positions list on
		// this screen.
		detail.findViewById(android.R.id.text1).performClick();
		ListView similar = (ListView) detail.findViewById(R.id.listviewCompanySimilar);
		assertTrue(AppDriver.waitFor(() -> similar.getAdapter() != null && similar.getAdapter().getCount() > 2, 10000));
		// Index 1 is read as a PositionSimplifyVO. Its id must differ from 101, so the checks
		// below cannot pass by reopening the same position.
		String firstId = ((PositionSimplifyVO) similar.getAdapter().getItem(1)).getId();
		assertFalse("101".equals(firstId));
		similar.performItemClick(null, 1, 0);
		Intent started = AppDriver.nextStarted();
		assertEquals(PositionDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(firstId, started.getStringExtra("PositionId"));
		// The current detail is finishing once the new one starts, so the new screen takes its
		// place rather than stacking on top.
		assertTrue(detail.isFinishing());
	}
}
