package com.veltelio.applicant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltelio.applicant.ui.guidePages.ViewPagerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, its host: starts the stand-in server, launches the app's
 * launcher activity, follows the app's own routing, then prints the screen it settled on and saves a
 * screenshot to target/start.png. Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		AppDriver.server();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = AppDriver.follow(AppDriver.open(launcher), 4000);
		String route = launcher.getComponent().getShortClassName() + " -> " + screen.getClass().getSimpleName();
		if (screen instanceof ViewPagerActivity) {
			// First run: page through the guide and tap its last page, as a first-time user does.
			((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
			AppDriver.idle(200);
			screen.findViewById(R.id.guidPage).performClick();
			screen = AppDriver.follow(screen, 4000);
			route += " -> " + screen.getClass().getSimpleName();
		}
		System.out.println("Route: " + route);
		View root = screen.getWindow().getDecorView();
		System.out.println("Resumed: " + screen.getClass().getName());
		for (String text : AppDriver.texts(root))
			System.out.println("  " + text);
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
