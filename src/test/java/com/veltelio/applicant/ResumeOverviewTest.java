/*
 * Robolectric tests for the resume tab of the main screen with a logged-in user. They compare its
 * labels with the resume record that the stub server holds. resumeTab opens the tab and waits
 * until the status reply and the list reply have both shown, since every test clicks only after
 * that. The tests then refresh, move the default mark, delete a resume and open the statistics
 * screen. Each reads the record back through resume() to check what the server was told.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myResume.ResumeCoutting;
import com.veltelio.applicant.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** R1-R4, R14: the resume tab's overview, refresh, default marks, delete and statistics. */
@RunWith(RobolectricTestRunner.class)
public class ResumeOverviewTest {

	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.login();
	}

	/** The main screen on the resume tab, once both replies (status and list) have arrived. */
	private static Activity resumeTab() {
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_resume).performClick();
		String done = main.getString(R.string.complete);
		// Both conditions are awaited together: personalState reads complete, and tv_default_full
		// shows the default label, meaning the full resume is the seeded default.
		assertTrue(AppDriver.waitFor(() -> done.equals(text(main, R.id.personalState))
				&& main.getString(R.string.isdefault).equals(text(main, R.id.tv_default_full)), 5000));
		return main;
	}

	private static JsonObject resume() {
		return StubServer.user(AppDriver.PHONE).getAsJsonObject("resume");
	}

	private static String isDefault(int index) {
		// The flag is read as a string; the checks below expect "1" for the default and "0" for
		// the other.
		return resume().getAsJsonArray("resumes").get(index).getAsJsonObject().get("isDefault").getAsString();
	}

	@Test
	public void overviewShowsEachPartAndBothResumes() {
		Activity main = resumeTab();
		String done = main.getString(R.string.complete);
		for (int id : new int[] { R.id.directionState, R.id.descriptionState, R.id.workState, R.id.educationState, R.id.otherState })
			assertEquals(done, text(main, id));
		// All five parts read complete, while the states field reads not complete.
		assertEquals(main.getString(R.string.no_complete), text(main, R.id.states));
		AppDriver.assertWords(main.getWindow().getDecorView(), R.id.layout_r_personinfo, R.string.personInfo,
				R.id.layout_r_your, R.string.la_intention, R.id.layout_r_self, R.string.la_self_intro,
				R.id.layout_r_job, R.string.la_work_experience, R.id.layout_r_education, R.string.la_education,
				R.id.layout_r_language, R.string.la_languages);
		long refreshed = resume().get("refreshTime").getAsLong();
		// The refresh time on screen is DateUtil's format of the stored millis, passed as a
		// string.
		assertEquals(DateUtil.getDate("" + refreshed), text(main, R.id.refreshTime));
		assertEquals(resume().get("newBrowse").getAsString(), text(main, R.id.seeNum));
		main.findViewById(R.id.button_uploadlog).performClick();
		// After button_uploadlog is tapped, tv_default must read not default.
		assertEquals(main.getString(R.string.notdefault), text(main, R.id.tv_default));
	}

	@Test
	public void refreshBumpsTheRefreshTime() {
		Activity main = resumeTab();
		// Read before the tap, so the stored time must be strictly later afterwards.
		long before = resume().get("refreshTime").getAsLong();
		main.findViewById(R.id.refresh).performClick();
		String toast = main.getString(R.string.refresh_access);
		assertTrue(AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
		long after = resume().get("refreshTime").getAsLong();
		assertTrue(after > before);
		assertEquals(DateUtil.getDate("" + after), text(main, R.id.refreshTime));
	}

	@Test
	public void onlyOneResumeIsTheDefault() {
		Activity main = resumeTab();
		main.findViewById(R.id.button_uploadlog).performClick();
		main.findViewById(R.id.ll_default).performClick();
		String yes = main.getString(R.string.isdefault), no = main.getString(R.string.notdefault);
		assertTrue(AppDriver.waitFor(() -> yes.equals(text(main, R.id.tv_default)), 10000));
		assertEquals(no, text(main, R.id.tv_default_full));
		// Making the second resume the default moves the flag, so index 0 becomes "0" and index 1
		// becomes "1".
		assertEquals("0", isDefault(0));
		assertEquals("1", isDefault(1));
		main.findViewById(R.id.ll_default_full).performClick();
		assertTrue(AppDriver.waitFor(() -> yes.equals(text(main, R.id.tv_default_full)), 10000));
		assertEquals(no, text(main, R.id.tv_default));
		// Tapping ll_default_full moves the flag back, so after each step exactly one of the two
		// holds "1".
		assertEquals("1", isDefault(0));
		assertEquals("0", isDefault(1));
	}

	@Test
	public void deletingEmptiesTheResumeAndBlocksItsActions() {
		Activity main = resumeTab();
		main.findViewById(R.id.button_uploadlog).performClick();
		main.findViewById(R.id.iv_del).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The dialog's message is checked before confirming, so the button pressed belongs to the
		// delete dialog.
		assertEquals(main.getString(R.string.enterDel), ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
		confirm.findViewById(R.id.dialog_positive).performClick();
		String toast = main.getString(R.string.delete_success);
		assertTrue(AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
		String notDone = main.getString(R.string.no_complete);
		// personalState is awaited turning to not complete, and only then must every part read not
		// complete.
		assertTrue(AppDriver.waitFor(() -> notDone.equals(text(main, R.id.personalState)), 10000));
		for (int id : new int[] { R.id.directionState, R.id.descriptionState, R.id.workState, R.id.educationState, R.id.otherState })
			assertEquals(notDone, text(main, id));
		JsonObject res = resume();
		assertTrue(res.get("info").isJsonNull());
		// The resume object stays, but info becomes JSON null and exps becomes an empty array.
		assertEquals(new JsonArray(), res.getAsJsonArray("exps"));
		main.findViewById(R.id.rl_rsume_full).performClick();
		assertEquals(main.getString(R.string.resume_input_full), ShadowToast.getTextOfLatestToast());
		// With the resume emptied, its row only toasts, and no screen is started.
		assertEquals(null, AppDriver.nextStarted());
	}

	@Test
	public void statisticsOpenAndClose() {
		Activity main = resumeTab();
		main.findViewById(R.id.coutting).performClick();
		Intent started = AppDriver.nextStarted();
		assertEquals(ResumeCoutting.class.getName(), started.getComponent().getClassName());
		Activity stats = AppDriver.open(started);
		stats.findViewById(R.id.btn_setting).performClick();
		// btn_setting on the statistics screen closes it.
		assertTrue(stats.isFinishing());
	}
}
