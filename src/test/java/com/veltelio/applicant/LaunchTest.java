/*
 * Robolectric tests of where the launch screen leads. launch() opens the package's launch intent
 * and follows the activities started from it, returning the one the chain ends on. Each test sets
 * one condition first (a first run, the openApp flag, a login, a stopped server, a saved language
 * or a Back press) and checks the screen reached or the state left behind.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.easemob.chat.EMChatManager;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.guidePages.ViewPagerActivity;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.widget.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** S1, S3: the launch screen's routing and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	private static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The 3000 passed to follow bounds how far the launch chain is followed.
		return AppDriver.follow(AppDriver.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())), 3000);
	}

	@Test
	public void firstRunGoesThroughTheGuideToTheMainScreen() {
		Activity guide = launch();
		assertTrue(guide instanceof ViewPagerActivity);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		AppDriver.idle(100);
		guide.findViewById(R.id.guidPage).performClick();
		assertTrue(AppDriver.follow(guide, 1000) instanceof MainActivity);
		assertTrue(guide.isFinishing());
		// Finishing the guide sets the openApp flag, the same flag the returning-user test sets
		// directly to skip the guide.
		assertTrue(GlobalApplication.getInstance().openApp());
	}

	@Test
	public void returningUserGoesStraightToTheMainScreen() {
		GlobalApplication.getInstance().setOpenApp(true);
		assertTrue(launch() instanceof MainActivity);
	}

	@Test
	public void signedInUserIsSignedIntoChatOnTheWay() {
		AppDriver.login();
		// Logs out of chat first, so a matching chat user afterwards can only come from the launch
		// screen's sign-in.
		EMChatManager.getInstance().logout();
		assertTrue(launch() instanceof MainActivity);
		assertEquals(GlobalApplication.getInstance().getUserModel().getImusername(), EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void unreachableServerStillOpensTheMainScreen() {
		StubServer.stop();
		try {
			assertTrue(launch() instanceof MainActivity);
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void savedLanguageIsApplied() {
		new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "infomation").putStringValue("language", "zh");
		launch();
		assertEquals("zh", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void backDuringTheLaunchDelayOpensNothing() {
		Context context = RuntimeEnvironment.getApplication();
		Activity launch = AppDriver.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The launch screen does not move on to another screen after Back, so follow returns that
		// same activity.
		assertSame(launch, AppDriver.follow(launch, 3000));
	}
}
