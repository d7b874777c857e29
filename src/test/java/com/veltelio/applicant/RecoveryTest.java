/*
 * Robolectric tests for where the error screen and the loading screen send the app next, with the
 * stub server started before each test. One test runs without a login and one with a login.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.guidePages.ErrorActivity;
import com.veltelio.applicant.ui.guidePages.LoadingDataActivity;
import com.veltelio.applicant.ui.guidePages.ViewPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S4: the retry screen and the loading screen route the app on. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	@Test
	public void retryWithoutLocalDataGoesThroughLoading() {
		Activity error = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class));
		// Clicking ll_error is the retry. With no login, loading is expected to lead on to the
		// guide pager.
		error.findViewById(R.id.ll_error).performClick();
		// The error screen must be finishing before the started intent is read.
		assertTrue(AppDriver.waitFor(() -> error.isFinishing(), 10000));
		Intent loading = AppDriver.nextStarted();
		assertEquals(LoadingDataActivity.class.getName(), loading.getComponent().getClassName());
		assertTrue(AppDriver.follow(AppDriver.open(loading), 2000) instanceof ViewPagerActivity);
	}

	@Test
	public void loadingAfterALanguageSwitchReopensTheMeTab() {
		AppDriver.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingDataActivity.class);
		// Loading started with the keyword extra, by a logged-in user, must end on the main screen
		// with rb_person checked.
		intent.putExtra("keyword", "keyword");
		Activity main = AppDriver.follow(AppDriver.open(intent), 2000);
		assertTrue(main instanceof MainActivity);
		assertTrue(((RadioButton) main.findViewById(R.id.rb_person)).isChecked());
	}
}
