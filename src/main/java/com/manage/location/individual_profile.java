/*
 * A started service that applies one profile's device settings and then stops. The start intent's
 * extras supply a ringer mode string, plus ints for Bluetooth and Wi-Fi where 1 means on.
 */
package com.manage.location;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;

public class individual_profile extends Service {

	int RTC_WAKEUP = 0;
	 int REQUEST_ENABLE_BT= 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
	}

	 @Override
	 public void onDestroy() {
		  super.onDestroy();	  
		 }
	 
	
	@Override
	public void onStart(Intent intent, int startid) {
		
		// Extras are required, and "ringer" must be present, because equals is called on it
		// directly.
		Bundle tempbundle = intent.getExtras();
		String ringer = tempbundle.getString("ringer");
		int bluetooth = tempbundle.getInt("blue");
		int wifi = tempbundle.getInt("wifi");
		
		//apply ringer settings
		AudioManager ringer_status = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Any ringer string other than the three listed leaves the ringer mode unchanged.
		if(ringer.equals("Silent"))
			ringer_status.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		else if(ringer.equals("Vibrate"))
			ringer_status.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		else if(ringer.equals("Ringer On"))
			ringer_status.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		
		//apply bluetooth settings
        BluetoothAdapter A_Bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Any value other than 1 turns Bluetooth off, including a missing extra, which getInt
		// reads as 0.
		if(bluetooth==1){
			if (!A_Bluetooth.isEnabled()) {
	            	A_Bluetooth.enable();
	            }
		}else {
			A_Bluetooth.disable();
		}
		
		//apply wifi settings
		 WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		 // Wi-Fi follows the same rule as Bluetooth: only 1 turns it on, and any other value turns
		 // it off.
		 if(wifi == 1) {
			 if(!wifiManager.isWifiEnabled())
				 wifiManager.setWifiEnabled(true);
		 }else {
			 wifiManager.setWifiEnabled(false);
		 }	
	 
		//stop this service once the settings are applied
		 stopSelf();
	}

}
