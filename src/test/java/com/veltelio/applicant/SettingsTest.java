/*
 * Walks the settings screens, opened directly or from the Me tab, and checks what each row starts
 * or shows. clickThrough taps a row, checks the class of the activity that row started, and opens
 * it, so tests can chain screens without a real activity stack. Version checks talk to the stub
 * server, and tests that need a newer version set it on the server before clicking. The
 * GlobalStates counters are reset after each test because they are static.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.guidePages.ViewPagerActivity;
import com.veltelio.applicant.ui.usercenter.SuggestionActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterAboutActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterHelpActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterSetActivity;
import com.veltelio.applicant.util.GlobalStates;
import com.veltelio.applicant.widget.GlobalApplication;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** T1-T4, S2, S3: settings (feedback, clear cache, about, version check, guide replay) and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		// Each test begins with the stub server running.
		AppDriver.server();
	}

	@After
	public void tearDown() {
		// These are static fields that outlive a single test in the same JVM. Putting them back to
		// 0 keeps the next test from inheriting a value set during this one.
		GlobalStates.VERSIONCONTROLLER = 0;
		GlobalStates.WELCOMEORLOADING = 0;
	}

	private static Activity settings() {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterSetActivity.class));
	}

	/** Clicks a row of a screen and opens the screen it starts, which must be of type cls. */
	private static Activity clickThrough(Activity screen, int row, Class<?> cls) {
		screen.findViewById(row).performClick();
		Intent started = AppDriver.nextStarted();
		// Compared by class name, because the started intent only names the component.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return AppDriver.open(started);
	}

	@Test
	public void meTabOpensSettingsAndHelp() {
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_person).performClick();
		// Logged out, the Me tab's personal-centre request answers "log in again" and opens the login screen.
		assertTrue(AppDriver.waitFor(() -> AppDriver.nextStarted() != null, 10000));
		assertEquals("Settings", text(clickThrough(main, R.id.person_set_id, UserCenterSetActivity.class), R.id.title));
		Activity help = clickThrough(main, R.id.person_help_id, UserCenterHelpActivity.class);
		assertEquals("Help", text(help, R.id.title));
		// The help text is found by collecting every text under the decor view and matching the
		// whole lb_help_text string.
		assertTrue(AppDriver.texts(help.getWindow().getDecorView()).contains(help.getString(R.string.lb_help_text)));
	}

	@Test
	public void feedbackWithoutTextIsRefused() {
		Activity suggestion = clickThrough(settings(), R.id.relativeNick, SuggestionActivity.class);
		((EditText) suggestion.findViewById(R.id.suggestion)).setText(AppDriver.PHONE);
		suggestion.findViewById(R.id.okBtn).performClick();
		assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackWithTextIsThanked() {
		Activity suggestion = clickThrough(settings(), R.id.relativeNick, SuggestionActivity.class);
		((EditText) suggestion.findViewById(R.id.suggestion)).setText(AppDriver.PHONE);
		((EditText) suggestion.findViewById(R.id.editSuggestion)).setText("More filters, please");
		suggestion.findViewById(R.id.okBtn).performClick();
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheReportsCleaningThenDone() {
		Activity settings = settings();
		assertEquals("Current version: 1.0", text(settings, R.id.text));
		// assertWords pairs each row id with the string resource it must show: relativePass the
		// clear-cache label, welcomePages the update check.
		AppDriver.assertWords(settings.getWindow().getDecorView(), R.id.relativePass, R.string.lb_clear_cache,
				R.id.welcomePages, R.string.lb_check_update);
		settings.findViewById(R.id.relativePass).performClick();
		// Exactly two toasts appear: the in-progress one, then the done one as the latest.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Clearing the cache…"));
		assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsShowsTheInstalledVersion() {
		Activity about = clickThrough(settings(), R.id.aboutUs, UserCenterAboutActivity.class);
		assertEquals("About us", text(about, R.id.title));
		assertEquals("Current version: 1.0", text(about, R.id.about_version));
	}

	@Test
	public void manualCheckOffersANewerVersion() {
		// The notes string is split on # into separate lines in the dialog, which the final
		// assertion checks one by one.
		StubServer.setNewVersion(2, "2.0", 0, "Faster search#New guide pages");
		// External storage is reported as mounted for the check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings().findViewById(R.id.welcomePages).performClick();
		assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		List<String> texts = AppDriver.texts(dialog.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Faster search") && texts.contains("New guide pages"));
	}

	@Test
	public void manualCheckOnTheCurrentVersionSaysSo() {
		settings().findViewById(R.id.welcomePages).performClick();
		assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
		assertEquals("You already have the latest version", ShadowToast.getTextOfLatestToast());
		// No newer version was set on the server, so no dialog may open.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void guideReplayedFromSettingsOnlyCloses() {
		Activity guide = clickThrough(settings(), R.id.relativePhone, ViewPagerActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		AppDriver.idle(100);
		guide.findViewById(R.id.guidPage).performClick();
		assertTrue(guide.isFinishing());
		// Opened from settings, the guide only finishes: no activity is started and openApp stays
		// false.
		assertNull(AppDriver.nextStarted());
		assertFalse(GlobalApplication.getInstance().openApp());
	}
}
