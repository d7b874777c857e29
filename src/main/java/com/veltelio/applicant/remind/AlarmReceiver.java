/*
 * On each reminder broadcast, re-arms the alarm for 08:00 GMT+8 tomorrow, then posts a
 * notification limited to once per day.
 */
package com.veltelio.applicant.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
	private String Debug = "ftx";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.w(Debug, "AlarmReceiver");
	     // Re-arming first keeps the daily chain of alarms going.
	     new Alarm(context).AlarmRemind("GMT+8", 8, 0, true);
			MadiNotification iNotification = new MadiNotification();
			iNotification.noticeString = "You have a system message";
			iNotification.selectNotification(context);
	}
}
