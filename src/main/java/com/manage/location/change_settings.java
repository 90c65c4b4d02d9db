package com.manage.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;

/**
 * Starts checkLocationStatus on each alarm and holds a partial wake lock while the "wakelock"
 * preference reads "Lock".
 */
public class change_settings extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		//start service intent to check for updated location
		Intent serviceintent = new Intent("com.example.android.apis.FOREGROUND");
		serviceintent.putExtra("alarming", "run");
		serviceintent.setClass(context, checkLocationStatus.class);
		context.startService(serviceintent);
		
		//Lock Phone from going back to sleep
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	    // A partial wake lock keeps the CPU running with the screen off, so the check can finish.
	    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "check");
	    wl.acquire();
	    
	    //loop while still checking to unlock
	    SharedPreferences boot_profile = context.getSharedPreferences("bootset", 0);
	    release_when_unlocked(boot_profile, wl);
	}

	/** Releases wl once the "wakelock" flag of bootset no longer reads "Lock" (alarmer uses it too). */
	static void release_when_unlocked(final SharedPreferences boot_profile, final PowerManager.WakeLock wl) {
	    new Thread(){ public void run(){
	    String check_string = boot_profile.getString("wakelock", "");
		// Waits on its own thread, rereading the preference until it is no longer "Lock", so the
		// service can run on the main thread and clear it.
		while(check_string.equals("Lock")){
			SystemClock.sleep(100);
			check_string = boot_profile.getString("wakelock", "");
		}
		
		//Unlock lock/wakelock
		wl.release();
	    }}.start();
	}
}
