package com.manage.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * Location check. "run" (change_settings, every 5 minutes) listens for the location and applies the
 * active location profile within RADIUS of it, or the default profile when none matches; "check"
 * (alarmer, a time profile started) stops listening; "run2" (profile_settings) applies the default
 * profile now.
 */
public class checkLocationStatus extends Service {

	static final float RADIUS = 200;
	LocationManager locationManager;
	LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location spot) {
			check(spot);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {}

		public void onProviderEnabled(String provider) {}

		public void onProviderDisabled(String provider) {}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String alarming = intent.getStringExtra("alarming");
		if("check".equals(alarming)) {
			locationManager.removeUpdates(listener);
		} else if("run2".equals(alarming)) {
			apply_default();
		} else if(!getSharedPreferences("alarmset", 0).getString("alarm", "none").equals("Running")) {
			//time profiles have priority: no location check while one is running
			String provider = getSharedPreferences("wifiloc", 0).getString("wifiloc", "wifi").equals("wifi")
					? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
			locationManager.requestLocationUpdates(provider, 0, 0, listener);
			Location last = locationManager.getLastKnownLocation(provider);
			if(last != null)
				check(last);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(locationManager != null)
			locationManager.removeUpdates(listener);
	}

	void check(Location spot) {
		SharedPreferences boot_profile = getSharedPreferences("bootset", 0);
		boot_profile.edit().putString("wakelock", "Lock").commit();
		try {
			List<first.Profile> profiles = first.load_profiles(this);
			float[] distance = new float[1];
			for(int i = 0; i < profiles.size(); i++) {
				first.Profile p = profiles.get(i);
				if(p.hour != -1 || p.active != 1)
					continue;
				Location.distanceBetween(spot.getLatitude(), spot.getLongitude(), p.lat, p.longi, distance);
				if(distance[0] < RADIUS) {
					if(i != boot_profile.getInt("current", -2))
						apply(p.ringer, p.air, p.blue, p.wifi, i, p.name);
					return;
				}
			}
			if(boot_profile.getInt("current", -2) != -1 && boot_profile.getBoolean("default_profile", true))
				apply_default();
		} finally {
			boot_profile.edit().putString("wakelock", "").commit();
		}
	}

	void apply_default() {
		first.Profile d = first.default_profile(this);
		apply(d.ringer, d.air, d.blue, d.wifi, -1, d.name);
	}

	void apply(String ringer, int air, int blue, int wifi, int position, String name) {
		Intent serviceintent = new Intent(this, individual_profile.class);
		serviceintent.putExtra("ringer", ringer);
		serviceintent.putExtra("air", air);
		serviceintent.putExtra("blue", blue);
		serviceintent.putExtra("wifi", wifi);
		startService(serviceintent);

		getSharedPreferences("bootset", 0).edit().putBoolean("dismiss", false).putInt("current", position).commit();
		Intent iupdate = new Intent("current_profile_ui");
		iupdate.putExtra("current_p", position);
		sendBroadcast(iupdate);

		getSharedPreferences("message", 0).edit().putString("prof", name).putInt("type", 0).commit();
		new alarmer().show_profile(this, name, position);
	}
}
