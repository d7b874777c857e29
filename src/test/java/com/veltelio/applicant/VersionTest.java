/*
 * Launches the app while the server offers a newer version, so the update dialog appears at
 * launch. launchToDialog opens the launcher activity and waits up to 10 seconds for the dialog,
 * returning null if none appears. Accepting starts a download shown in a progress dialog. In both
 * tests the launch must then carry on to the guide screen, with the progress dialog closed and the
 * update_fail toast shown.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.veltelio.applicant.ui.guidePages.ViewPagerActivity;
import com.veltelio.applicant.util.Constants;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** S2: the update that a newer version on the server offers at launch: an apk not signed like the app is refused. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

	@Before
	public void setUp() {
		AppDriver.server();
		// Version 2 is newer than the installed 1.0 shown in settings, so the check offers it at
		// launch.
		StubServer.setNewVersion(2, "2.0", 0, "Faster search#New guide pages");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static AlertDialog launchToDialog() {
		Context context = RuntimeEnvironment.getApplication();
		AppDriver.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void downloadedApkNotSignedLikeTheAppIsDeletedAndLaunchGoesOn() {
		AlertDialog dialog = launchToDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		Activity next = null;
		long end = System.currentTimeMillis() + 8000;
		// Polls in 100 ms steps for up to 8 seconds and opens the first activity started; next
		// stays null if none starts.
		while (next == null && System.currentTimeMillis() < end) {
			AppDriver.idle(100);
			android.content.Intent started = AppDriver.nextStarted();
			if (started != null)
				next = AppDriver.open(started);
		}
		assertTrue(String.valueOf(next), next instanceof ViewPagerActivity);
		// The refused apk must be removed from the download path.
		assertFalse(new File(Constants.APKPATH + "APP.apk").exists());
		assertFalse(progress.isShowing());
		assertTrue(ShadowToast.showedToast(next.getString(R.string.update_fail)));
	}

	@Test
	public void failedDownloadClosesTheProgressAndLaunchGoesOn() {
		AlertDialog dialog = launchToDialog();
		// Stopped after the dialog is up, so the version check succeeded but the download cannot.
		StubServer.stop();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(100);
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		String fail = AppDriver.string(R.string.update_fail);
		boolean told = AppDriver.waitFor(() -> ShadowToast.showedToast(fail), 8000);
		// Started again before asserting, so a failing assertion does not leave the server
		// stopped.
		StubServer.start();
		assertTrue(told);
		assertFalse(progress.isShowing());
		android.content.Intent[] next = new android.content.Intent[1];
		assertTrue(AppDriver.waitFor(() -> (next[0] = AppDriver.nextStarted()) != null, 8000));
		assertTrue(AppDriver.open(next[0]) instanceof ViewPagerActivity);
	}
}
