/*
 * On any broadcast it receives, resets the "alarm" entry of alarmset to "none". When bootset's
 * boot_start reads "Auto", it also schedules a wake-up alarm that broadcasts to change_settings at
 * once and then every 300000 ms.
 */
package com.manage.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class bootreceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences alarm_status = context.getSharedPreferences("alarmset", 0);
		SharedPreferences.Editor tempprofile2 = alarm_status.edit();
		tempprofile2.putString("alarm", "none");
		tempprofile2.commit();
		
		SharedPreferences boot_profile = context.getSharedPreferences("bootset", 0);
		String boot_string = boot_profile.getString("boot_start", "false");
		
		if(boot_string.equals("Auto")) {
			AlarmManager manage = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	        Intent pmanage = new Intent(context, change_settings.class);
		    // FLAG_UPDATE_CURRENT with request code 12005 yields the same PendingIntent that the
		    // quit menu items rebuild in order to cancel this alarm.
		    PendingIntent pending = PendingIntent.getBroadcast(context, 12005, pmanage, PendingIntent.FLAG_UPDATE_CURRENT);
		    manage.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), 300000, pending);  //set to 300000 for 5 min slot.
		}
		
	}

}
