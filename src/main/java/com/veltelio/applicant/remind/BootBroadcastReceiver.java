package com.veltelio.applicant.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private String Debug = "ftx";
	@Override
	public void onReceive(Context context, Intent intent) {
		alarm(context);
		Log.w(Debug, "BootBroadcastReceiver");
	}
	private void alarm(Context context){
		SharedPreferences my = context.getSharedPreferences("ftx",
				0);
		// A reboot clears every alarm, so each boot arms the reminder again; the "flag" preference
		// only records the first boot.
		boolean intentFlag = my.getBoolean("flag", false);
		new Alarm(context).AlarmRemind("GMT+8", 8, 0, false);
		if(!intentFlag){
			SharedPreferences.Editor editor = my.edit();  
	         editor.putBoolean("flag", true);  
	         editor.commit();
		}else{
			Log.w(Debug, "starting up Have been set ");
		}
		
	}
}
