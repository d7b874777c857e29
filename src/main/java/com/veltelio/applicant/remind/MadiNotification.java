/*
 * Builds and posts the app's reminder notification. Callers set the public fields for title, text,
 * sound, status bar use and tap target before calling. The one-argument selectNotification posts
 * only when the stored day of month differs from today's, while the two-argument form always
 * posts.
 */
package com.veltelio.applicant.remind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.veltelio.applicant.R;

import java.util.Date;

public class MadiNotification {
	public String titleString = "madi title";
	public String noticeString = "You have a message";
	public Boolean soundFlag = true;
	public Boolean statusBarFlag = true;
	public Intent showIntent = new Intent();
	public void selectNotification(Context context) {
		SharedPreferences my = context.getSharedPreferences("ftx", 0);
		// Date.getDate gives the day of month, 1 to 31, so the default 0 never matches and the
		// first call always notifies.
		int selectDay = my.getInt("date", 0);
		Date date = new Date();
		int nowDay = date.getDate();
		// notify at most once per day
		if (selectDay != nowDay) {
			SharedPreferences.Editor editor = my.edit();
			editor.putInt("date", nowDay);
			editor.commit();
			alarmNotification(context);
		} else {
			Log.w("ftx", "starting up Have been set ");
		}
	}
	
	public void selectNotification(Context context,String tepyString) {
		alarmNotification(context);
	}
	private void alarmNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// An empty showIntent falls back to the app's launch intent, so tapping the notification
		// opens the app.
		if (showIntent.getComponent() == null && showIntent.getAction() == null) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (launchIntent != null) {
				showIntent = launchIntent;
			}
		}
		// NEW_TASK is needed because the activity may be started from a receiver context.
		showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, showIntent,PendingIntent.FLAG_ONE_SHOT);
		Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true).setContentTitle(titleString)
				.setContentText(noticeString)
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.app_launcher)
				.setWhen(System.currentTimeMillis() + 5 * 1000)
				.setOngoing(true);
		if (statusBarFlag) {
			notification = builder.getNotification();
		}
		if (soundFlag) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		// The fixed id 1 makes each post replace the previous notification.
		nm.notify(1, notification);
	}

}
