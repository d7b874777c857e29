/*
 * Schedules one wake-up broadcast to AlarmReceiver at a given clock time in a named time zone,
 * either later today or tomorrow. Both remindTime overloads start from now, switch the calendar to
 * that zone and then overwrite hour and minute, so the result is that wall-clock time in that
 * zone.
 */
package com.veltelio.applicant.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

public class Alarm {
	public static boolean countFlag = false;
	private Context mContext;
	
	public Alarm(Context mContext) {
		this.mContext = mContext;
	}
	public void AlarmRemind(String timeZone,int hour24,int minutes,boolean nextFlag){
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext,AlarmReceiver.class);
        // Request code 0 with no extra flags yields an equal PendingIntent on every call, so each
        // new set replaces any pending reminder rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        if(nextFlag){
        	am.set(AlarmManager.RTC_WAKEUP,remindTime(timeZone,hour24,minutes,nextFlag), pendingIntent);
        }else{
        	am.set(AlarmManager.RTC_WAKEUP,remindTime(timeZone,hour24,minutes), pendingIntent);        	
        }
	}
	/**
	 * Example: at 10:30 in GMT+8 with hour24 8 and minutes 0, the result is 08:00 today, which has
	 * already passed.
	 */
	public long remindTime(String timeZone,int hour24,int minutes){
        Calendar calendar=Calendar.getInstance();  
        calendar.setTimeInMillis(System.currentTimeMillis()); 
        calendar.setTimeZone(TimeZone.getTimeZone(timeZone));  
        calendar.set(Calendar.HOUR_OF_DAY, hour24);
        calendar.set(Calendar.MINUTE, minutes);  
        calendar.set(Calendar.SECOND, 0);  
        calendar.set(Calendar.MILLISECOND, 0); 
		return calendar.getTimeInMillis();
	}
	// same time of day, but on the following day
	public long remindTime(String timeZone,int hour24,int minutes,boolean nextFlag){
        Calendar calendar=Calendar.getInstance();  
        calendar.setTimeInMillis(System.currentTimeMillis()); 
        calendar.setTimeZone(TimeZone.getTimeZone(timeZone));  
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour24);
        calendar.set(Calendar.MINUTE, minutes);  
        calendar.set(Calendar.SECOND, 0);  
        calendar.set(Calendar.MILLISECOND, 0); 
		return calendar.getTimeInMillis();
	}
	public static boolean isCountFlag() {
		return countFlag;
	}
	public static void setCountFlag(boolean countFlag) {
		Alarm.countFlag = countFlag;
	}
	
}
