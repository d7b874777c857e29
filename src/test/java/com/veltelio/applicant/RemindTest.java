/*
 * Robolectric tests for the push switch on the notification settings screen and for the reminder
 * alarm that a boot broadcast sets. clickRemindRow is the shared path: it opens rb_person on a new
 * main screen, waits for the personal-centre reply, taps the settings row and returns the started
 * intent, which each caller checks against its login state. The push test compares the switch with
 * JPushInterface.isPushStopped across two openings of the screen. The alarm tests use
 * ShadowAlarmManager to read and fire alarms and ShadowNotificationManager to read what was shown.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterRemindActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.server.StubServer;

/** M1, M2: the push switch on the Me tab and the daily reminder armed at boot. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	private static Context app() {
		// The Robolectric application, used as the context for intents, broadcasts and system
		// services.
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the Me tab of a new main screen, waits until its personal-centre reply has come back (the
	 * user's name, or logged out the login screen it opens), clicks the notification-settings row and
	 * returns what that started.
	 */
	private static Intent clickRemindRow(boolean loggedIn) {
		Activity main = AppDriver.open(new Intent(app(), MainActivity.class));
		main.findViewById(R.id.rb_person).performClick();
		// When logged in, the stub's nickname appearing in user_center_name shows the reply came
		// back. When logged out, the tab starts the login screen, and that start is what gets
		// awaited.
		if (loggedIn) {
			String name = StubServer.user(AppDriver.PHONE).get("nickname").getAsString();
			assertTrue(AppDriver.waitFor(() -> name.equals(((TextView) main.findViewById(R.id.user_center_name)).getText().toString()), 10000));
		} else {
			assertTrue(AppDriver.waitFor(() -> AppDriver.nextStarted() != null, 10000));
		}
		main.findViewById(R.id.user_center_setting).performClick();
		// The intent the settings row started, whose class the caller checks.
		return AppDriver.nextStarted();
	}

	@Test
	public void pushSwitchedOffStaysOffAcrossARestart() {
		AppDriver.login();
		Intent started = clickRemindRow(true);
		assertEquals(UserCenterRemindActivity.class.getName(), started.getComponent().getClassName());
		Activity remind = AppDriver.open(started);
		Switch push = (Switch) remind.findViewById(R.id.userCenterWechatSound);
		AppDriver.assertWords(remind.getWindow().getDecorView(), R.id.userCenterWechatSound, R.string.lb_push_notice);
		// Push starts on: the switch is checked and JPush is not stopped.
		assertTrue(push.isChecked());
		assertFalse(JPushInterface.isPushStopped(app()));
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(app()));
		// The first screen is finished and a new one is opened, so the off state must be read back
		// when the screen is built and not just left in the first screen's views.
		remind.finish();

		Activity again = AppDriver.open(new Intent(app(), UserCenterRemindActivity.class));
		Switch pushAgain = (Switch) again.findViewById(R.id.userCenterWechatSound);
		assertFalse(pushAgain.isChecked());
		assertTrue(JPushInterface.isPushStopped(app()));
		// Switching push back on restarts it, which leaves push running when the test ends.
		pushAgain.performClick();
		assertFalse(JPushInterface.isPushStopped(app()));
	}

	@Test
	public void loggedOutUserIsAskedToLogInForTheSwitch() {
		// When logged out, the settings row itself must lead to the login screen.
		assertEquals(UserCenterLoginActivity.class.getName(), clickRemindRow(false).getComponent().getClassName());
	}

	@Test
	public void bootArmsTheDailyReminderAndFiringItShowsTheNotification() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling lets the boot receiver run before the alarm list is read.
		AppDriver.idle(100);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 08:00 in GMT+8 is midnight UTC.
		assertEquals(0, alarm.getTriggerAtMs() % (24 * 3600 * 1000L));

		// Firing runs the alarm's pending operation, which must post exactly one notification and
		// set the next alarm.
		alarms.fireAlarm(alarm);
		AppDriver.idle(100);
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("You have a system message", shadowOf(shown.get(0)).getContentText().toString());
		// The reminder re-arms itself for the next day, and reminds at most once a day.
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The re-armed alarm must lie in the future, not at the time that just fired.
		assertTrue(alarms.getScheduledAlarms().get(0).getTriggerAtMs() > System.currentTimeMillis());
		notifications.cancelAll();
		// Notifications are cleared and the re-armed alarm is fired at once, ahead of its time.
		// Nothing may be posted, because this day's reminder was already shown.
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		AppDriver.idle(100);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	/** Alarms don't survive a reboot, so a later boot arms the reminder again. */
	@Test
	public void laterBootArmsTheReminderAgain() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppDriver.idle(100);
		AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Cancelling by the scheduled alarm's PendingIntent leaves no alarm, so the count of 1
		// below can only come from the second boot.
		manager.cancel(shadowOf(manager).getScheduledAlarms().get(0).operation);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppDriver.idle(100);
		assertEquals(1, shadowOf(manager).getScheduledAlarms().size());
	}
}
