/*
 * Robolectric tests of the main screen's tabs against the stub server's data. Signed-in tests
 * check the home counts, the Me tab's nickname, that each tab shows exactly one fragment, and how
 * many tab fragments survive a recreate. The logged-out test follows the login prompt through a
 * cancel and then a registration. It then checks that the returned result signs the Me and resume
 * tabs in as the new user.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** H1, U1: the main screen's tabs open and show what the stand-in server holds. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	private static Activity main() {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@Test
	public void homeShowsThePendingCounts() {
		AppDriver.login();
		Activity main = main();
		// Waits on the level count because the home counts arrive asynchronously; the other counts
		// are read once it shows.
		assertTrue(AppDriver.waitFor(() -> "9".equals(text(main, R.id.hrLevelNum)), 10000));
		assertEquals("2", text(main, R.id.waitSendNum));
		assertEquals("1", text(main, R.id.interviewNum));
		assertEquals("1", text(main, R.id.waitEvalNum));
		assertEquals("1", text(main, R.id.offerNum));
		assertEquals("9", text(main, R.id.hrLevelNum));
		// assertWords takes view ids paired with string resources, one pair per home entry.
		AppDriver.assertWords(main.getWindow().getDecorView(), R.id.job_type_ll, R.string.search_position,
				R.id.profession_type_ll, R.string.search_trade, R.id.job_address_ll, R.string.search_place,
				R.id.waitresume_notice, R.string.la_tab_wait_send, R.id.interview_notice, R.string.la_tab_interview,
				R.id.waitevaluate_notice, R.string.la_tab_evaluate, R.id.work_notice, R.string.la_tab_offer,
				R.id.hrLevel, R.string.user_level);
	}

	@Test
	public void meTabShowsThePersonalCenter() {
		AppDriver.login();
		Activity main = main();
		main.findViewById(R.id.rb_person).performClick();
		String name = StubServer.user(AppDriver.PHONE).get("nickname").getAsString();
		// The wait's result is not asserted; the assertEquals below reports a mismatch with both
		// values.
		AppDriver.waitFor(() -> name.equals(text(main, R.id.user_center_name)), 10000);
		assertEquals(name, text(main, R.id.user_center_name));
	}

	@Test
	public void everyTabOpens() {
		AppDriver.login();
		FragmentActivity main = (FragmentActivity) main();
		int[] tabs = { R.id.rb_apply, R.id.rb_chat, R.id.rb_resume, R.id.rb_person, R.id.rb_home };
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			AppDriver.idle(300);
			int visible = 0;
			for (Fragment fragment : main.getSupportFragmentManager().getFragments())
				if (fragment != null && fragment.isVisible() && fragment.getView() != null)
					visible++;
			// After each click exactly one fragment with a view must be visible, so the tabs never
			// overlap.
			assertEquals(1, visible);
		}
		// With a user signed in, no tab starts another screen.
		assertEquals(null, AppDriver.nextStarted());
	}

	@Test
	public void loggedOutUserIsAskedToLogInAndARegistrationThereSignsTheTabsIn() {
		Activity main = main();
		main.findViewById(R.id.rb_apply).performClick();
		Intent[] started = new Intent[1];
		assertTrue(AppDriver.waitFor(() -> (started[0] = AppDriver.nextStarted()) != null, 10000));
		assertEquals(UserCenterLoginActivity.class.getName(), started[0].getComponent().getClassName());

		// Backing out of the login leaves the user on the tab; nothing opens it again.
		shadowOf(main).receiveResult(started[0], Activity.RESULT_CANCELED, null);
		// A 2000 ms wait with nothing started shows the cancel does not prompt for login again.
		assertFalse(AppDriver.waitFor(() -> AppDriver.nextStarted() != null, 2000));

		// Me tab, Register now: the login screen closes with no result, and the registration signs the user in.
		main.findViewById(R.id.rb_person).performClick();
		assertTrue(AppDriver.waitFor(() -> (started[0] = AppDriver.nextStarted()) != null, 10000));
		Activity login = AppDriver.open(started[0]);
		login.findViewById(R.id.register_now).performClick();
		// Register now starts the registration screen, whose intent is picked out by class.
		Activity register = AppDriver.open(AppDriver.started(UserCenterRegisterActivity.class));
		AppDriver.register(register, "13911113333", "Newbie", "abcdef");
		assertTrue(AppDriver.waitFor(register::isFinishing, 10000));
		// Back on the main screen, the tabs show the new user.
		AppDriver.returnResult(main, started[0], login);
		assertTrue(AppDriver.waitFor(() -> "Newbie".equals(text(main, R.id.user_center_name)), 10000));
		main.findViewById(R.id.rb_resume).performClick();
		String empty = main.getString(R.string.no_complete);
		// A brand-new user has no resume yet, so the resume tab shows no_complete.
		assertTrue(AppDriver.waitFor(() -> empty.equals(text(main, R.id.personalState)), 10000));
		assertEquals(null, AppDriver.nextStarted());
	}

	@Test
	public void recreatedMainHoldsEachOpenedTabOnce() {
		AppDriver.login();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.rb_apply).performClick();
		controller.get().findViewById(R.id.rb_resume).performClick();
		AppDriver.idle(300);
		// Recreates main after the apply and resume tabs were opened beside the home tab shown at
		// start.
		controller.recreate();
		AppDriver.idle(300);
		int tabs = 0;
		for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments())
			if (fragment != null && fragment.isAdded())
				tabs++;
		// Three fragments means the home, apply and resume tabs are each restored once, with none
		// added twice.
		assertEquals(3, tabs);
	}
}
