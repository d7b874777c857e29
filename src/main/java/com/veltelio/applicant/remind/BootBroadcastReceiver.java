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
		// The "flag" preference lets this schedule only once; every later boot just logs.
		boolean intentFlag = my.getBoolean("flag", false);
		if(!intentFlag){
			new Alarm(context).AlarmRemind("GMT+8", 8, 0, false);
			SharedPreferences.Editor editor = my.edit();  
	         editor.putBoolean("flag", true);  
	         editor.commit();
		}else{
			Log.w(Debug, "starting up Have been set ");
		}
		
	}
}
