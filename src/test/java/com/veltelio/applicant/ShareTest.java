/*
 * Opens screens that have a share button, either through other test classes or from the main
 * screen, taps share and picks a row in the sheet dialog. share resets the dialog shadow first, so
 * the latest dialog is the sheet from that click. The outcome is read from log entries: logged
 * looks for a message prefix under the app's tag.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.homeActivity.UserLevelActivity;
import com.veltelio.applicant.widget.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** SH1-SH3: the share sheet (the share stand-in) reports the chosen platform back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	/** Taps the share button, picks the platform at index which in the sheet. */
	private static void share(Activity screen, int button, int which) {
		// Without this reset, an older dialog could be taken for the sheet.
		ShadowDialog.reset();
		screen.findViewById(button).performClick();
		AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		shadowOf(sheet).clickOnItem(which);
	}

	private static boolean logged(String start) {
		// Only entries under the tag applicant are searched, and they match by prefix.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("applicant"))
			if (item.msg.startsWith(start))
				return true;
		return false;
	}

	@Test
	public void sharingAPositionOffersTheAppsShareSheet() {
		Activity detail = PositionDetailTest.detailFromSearch("101");
		share(detail, R.id.PositonContent_Share, 1);
		// The sheet's title must be the share_app_names string.
		assertEquals(detail.getString(R.string.share_app_names), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void sharingAnHrProfileReportsThePlatform() {
		Activity hr = HrProfileTest.hrProfile();
		// Item 2 of the sheet is chosen, and completion is logged with that platform's class name.
		share(hr, R.id.hr_share, 2);
		assertTrue(logged("onComplete cn.sharesdk.sina.weibo.SinaWeibo"));
	}

	@Test
	public void invitingFriendsReportsThePlatform() {
		AppDriver.login();
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.home_tab_5).performClick();
		Intent started = AppDriver.nextStarted();
		assertEquals(UserLevelActivity.class.getName(), started.getComponent().getClassName());
		share(AppDriver.open(started), R.id.shareToFriend, 0);
		assertTrue(logged("onComplete cn.sharesdk.wechat.friends.Wechat"));
		// The link WeChat opens carries the user's id, as the title and site links do.
		long id = GlobalApplication.getInstance().getUserModel().getId();
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg
				.matches(".*[{ ]url=http://www\\.jobhub\\.example/mobile/reg\\.html\\?ref=" + id + "[,}].*"));
	}
}
