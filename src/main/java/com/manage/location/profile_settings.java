/*
 * Lets the user edit one profile: a ringer mode, wi-fi, bluetooth and airplane toggles, and either
 * a place (latitude and longitude) or a weekly time window with start, end and days. onCreate
 * reads the profile from the launching intent's extras, chosen by the "oldornew" extra, fills the
 * form and wires every click handler. The handlers write into shared fields such as mhour, lat,
 * days and gps, which the save button then reads. A place comes from a network location fix
 * through saveLocation, from an address lookup, or from the map screen through onActivityResult.
 * The default profile is written to shared preferences, while any other profile is handed back to
 * the caller as a result intent.
 */
package com.manage.location;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.SingleLineTransformationMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class profile_settings extends Activity {
	
	/**
	 * Start hour of the time window, 0 to 23 once chosen; -1 marks a profile tied to a place
	 * instead of a time, and the save button sets it to -1 whenever the place tab is active.
	 */
	private int mhour = -1;
	private int mminute = 0;
	/**
	 * End of the time window; while profilekey sorts at or before "old", choosing a start time
	 * copies it into these as well.
	 */
	private int mhour2 = 0;
	private int mminute2 = 0;
	/**
	 * Day names shown for the selected days, rebuilt from days each time; two spaces follow each
	 * name except Sunday, the last.
	 */
	String set_showDays = "";
	
	/**
	 * Wi-fi and bluetooth choices as 0 or 1; they start at 0 and the row click handlers flip them
	 * together with their check boxes.
	 */
	int wifi;
	int bluetooth;
	boolean b_air = false;
	/**
	 * Airplane mode choice as 0 or 1, set from the check box state on each click of that box.
	 */
	int air = 0;
	/**
	 * Mode of the screen taken from the "oldornew" extra: "old" edits a stored profile, "default"
	 * edits the default profile, and any other value gets neither loading path.
	 */
	String profilekey = "";
	double lat;
	double longi;
	/**
	 * True while no day is selected; a time profile cannot be saved in that state.
	 */
	boolean days_empty;
	/**
	 * Set only when this screen turned wi-fi on to get a fix, so that wi-fi is switched back off
	 * afterwards; cleared as soon as that is done.
	 */
	boolean usewifi = false;
	/**
	 * Selected weekdays, Monday at index 0 to Sunday at index 6; the day dialog writes straight
	 * into this array.
	 */
	boolean[] days = new boolean[7];
	String[] network_setting = {"Wi-fi", "Bluetooth", "Airplane Mode"};
	/**
	 * True while the place tab is shown; decides on save whether the profile keeps a place or a
	 * time.
	 */
	boolean gps;
	
	TextView setDuration;
	TextView showDays;
	boolean b_wifi;
	boolean b_bluetooth;
	TextView seeLocation;
	TextView setclock;
	/**
	 * Receives the start time from the picker for dialog id 0. compareTo("old") < 1 holds when
	 * profilekey sorts at or before "old", which includes "old" and "default"; then the end time
	 * is made equal to the start, and updateDisplay_2(0) shows it in both the clock and duration
	 * fields.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() 
    {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
        {
            mhour = hourOfDay;
            mminute = minute;
            if(profilekey.compareTo("old") < 1){
            mhour2 = mhour;
            mminute2 = mminute;
            }
            updateDisplay_2(0);
        }
    };
    
    /**
     * Receives the end time from the picker for dialog id 1 and shows it only in the duration
     * field.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener2 = new TimePickerDialog.OnTimeSetListener() 
    {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
        {
        	mhour2 = hourOfDay;
            mminute2 = minute;
            updateDisplay_2(1);
        }
    };
    
	public void onCreate(Bundle b){
		
		super.onCreate(b);
		// Start on the place tab with no days chosen; loading a stored time profile below may
		// change both.
		gps = true;
		days_empty = true;
		setContentView(R.layout.profilesettings);
		first.close_on_exit(this);
		
		// The window title view's parent is the title bar, which gets the header background.
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View)title.getParent();
		titleBar.setBackgroundResource(R.drawable.headerbar);
		
		RelativeLayout seeTime = (RelativeLayout) findViewById(R.id.picktime);
		RelativeLayout seeDuration = (RelativeLayout) findViewById(R.id.duration);
		seeLocation = (TextView) findViewById(R.id.location);
		setclock = (TextView) findViewById(R.id.setclock);
		setDuration = (TextView) findViewById(R.id.setduration);
		showDays = (TextView) findViewById(R.id.days_selected);
		final Spinner ringer_spinner = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ringer_array, R.layout.spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ringer_spinner.setAdapter(adapter);
		
		final Button btnTime = (Button) findViewById(R.id.time_profile);
		final Button btnGps = (Button) findViewById(R.id.gps_profile);
		// The extras must carry "oldornew"; for "old" and "default" they also carry the stored
		// profile values read below.
		Bundle checkprofile = getIntent().getExtras();
		profilekey = checkprofile.getString("oldornew");
		final EditText nameField = (EditText) findViewById(R.id.searchText);
		EditText addressField = (EditText) findViewById(R.id.enterAddress);
		Button btn = (Button) findViewById(R.id.save_profile);
		Button btn2 = (Button) findViewById(R.id.save_loc);
		
		//setting up checkboxes and current location check
		final CheckBox wifi_check = (CheckBox) findViewById(R.id.wifi_check);
		final CheckBox bluetooth_check = (CheckBox) findViewById(R.id.bluetooth_check);
		CheckBox air_check = (CheckBox) findViewById(R.id.airplane_check);
		air_check.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				air = ((CheckBox) v).isChecked() ? 1 : 0;
			}
		});
		use_current_check = (CheckBox) findViewById(R.id.current_loc);
		
		//make edit texts single line
		nameField.setTransformationMethod(new SingleLineTransformationMethod());
		addressField.setTransformationMethod(new SingleLineTransformationMethod());
		
		// Ringer names "Silent", "Vibrate" and "Ringer On" select spinner positions 0, 1 and 2;
		// any other name leaves the spinner at its first item.
		if(profilekey.equals("old") || profilekey.equals("default")){
			nameField.setText(checkprofile.getString("profile_name"));
			String ringert  = checkprofile.getString("ringer_profile");
			
			if(ringert.equals("Silent")){
				ringer_spinner.setSelection(0);
			}
			if(ringert.equals("Vibrate")){
				ringer_spinner.setSelection(1);
			}
			if(ringert.equals("Ringer On")){
				ringer_spinner.setSelection(2);
			}
			// Toggles are restored in both the int fields and the check boxes, so the row handlers
			// flip them from the right state.
			if(checkprofile.getInt("owi") == 1){
				wifi = 1;
				b_wifi = true;
				wifi_check.setChecked(true);
			}
			if(checkprofile.getInt("oblue") == 1){
				bluetooth = 1;
				b_bluetooth = true;
				bluetooth_check.setChecked(true);
			}
			if(checkprofile.getInt("air") == 1){
				air = 1;
				b_air = true;
				air_check.setChecked(true);
			}
			// Only a stored profile brings a place, times and days; the default profile loads none
			// of these.
			if(profilekey.equals("old")){
				lat = checkprofile.getDouble("lat");
				longi = checkprofile.getDouble("longi");
				mhour = checkprofile.getInt("hour");
				mminute = checkprofile.getInt("minute");
				mhour2 = checkprofile.getInt("hour2");
				mminute2 = checkprofile.getInt("minute2");
				days = checkprofile.getBooleanArray("days");
				// For example, Monday, Wednesday and Sunday selected give the text "Mon  Wed
				// Sun".
				for(int i = 0; i < days.length; i++){
					if(days[i]){
						days_empty = false;
						switch(i){
						case 0: set_showDays += "Mon  "; break;
						case 1: set_showDays += "Tues  "; break;
						case 2: set_showDays += "Wed  "; break;
						case 3: set_showDays += "Thur  "; break;
						case 4: set_showDays += "Fri  "; break;
						case 5: set_showDays += "Sat  "; break;
						case 6: set_showDays += "Sun"; break;
						}
					}
				}
				if(!days_empty){
					showDays.setText(set_showDays);
				}
				// An hour of 0 or more marks a time profile, so the time tab is opened in place of
				// the place tab and gps is cleared.
				if(mhour > -1){
					LinearLayout find = (LinearLayout) findViewById(R.id.gps);
					find.setVisibility(View.GONE);
					LinearLayout clock = (LinearLayout) findViewById(R.id.time);
					clock.setVisibility(LinearLayout.VISIBLE);
					btnTime.setBackgroundResource(R.drawable.timetabactive);
					btnGps.setBackgroundResource(R.drawable.gpstabinactive);
					gps = false;
				}
				// A place profile stores -1; 0 gives the pickers and the display a valid hour.
				if(mhour == -1){
					mhour = 0;
				}
				// Order matters: case 0 writes the start time into both the clock and duration
				// fields, then case 1 overwrites the duration field with the end time.
				updateDisplay_2(0);
				updateDisplay_2(1);
				// Math.floor keeps four decimals, rounding toward negative infinity: 43.65329
				// shows 43.6532 and -79.38311 shows -79.3832.
				seeLocation.setText("Lattitude: " + Math.floor(lat * 10000)/10000 + "    Longitude: " + Math.floor(longi * 10000)/10000);
			}
		}
		
		// The default profile has no place or name of its own, so all name and location inputs are
		// hidden.
		if(profilekey.equals("default")){
			setTitle("Default Profile");
			seeLocation.setVisibility(View.GONE);
			nameField.setVisibility(View.GONE);
			addressField.setVisibility(View.GONE);
			RelativeLayout addss = (RelativeLayout) findViewById(R.id.currloc);
			addss.setVisibility(View.GONE);
			TextView or = (TextView) findViewById(R.id.or);
			or.setVisibility(View.GONE);
			Button b2 = (Button) findViewById(R.id.addressmap);
			b2.setVisibility(View.GONE);
			Button b3 = (Button) findViewById(R.id.save_loc);
			b3.setVisibility(View.GONE);
			RelativeLayout t2s = (RelativeLayout) findViewById(R.id.InnerRelativeLayout2);
			t2s.setVisibility(View.GONE);
			
		}
		
		ringer_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				
			}

			
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			
		});
		
		RelativeLayout wifi_checkr = (RelativeLayout) findViewById(R.id.wifir);
		wifi_checkr.setOnClickListener(new OnClickListener(){

			
			// The whole row, not just the box, toggles the choice, keeping wifi and the check box
			// in step.
			public void onClick(View anotherview) {
				if(wifi == 0){
					wifi_check.setChecked(true);
					wifi = 1;
				} else {
					wifi = 0;
					wifi_check.setChecked(false);
				}
			}
			
			
		});
		
		RelativeLayout bluetooth_checkr = (RelativeLayout) findViewById(R.id.bluetoothr);
		bluetooth_checkr.setOnClickListener(new OnClickListener(){
			
			
			public void onClick(View anotherview) {
				if(bluetooth == 0){
					bluetooth_check.setChecked(true);
					bluetooth = 1;
				} else {
					bluetooth = 0;
					bluetooth_check.setChecked(false);
				}
				
			}
			
		});
		
		RelativeLayout curr_locr = (RelativeLayout) findViewById(R.id.currloc);
		curr_locr.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View anotherview) {
			// Checking the box starts a fix; unchecking it only clears the box and keeps the last
			// place.
			if(use_current_check.isChecked()){
				use_current_check.setChecked(false);
			} else {
				use_current_check.setChecked(true);
				final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				// The progress dialog is cancelable; cancelling it stops the fix handled in
				// saveLocation.
				final ProgressDialog dialog = ProgressDialog.show(profile_settings.this,"", "Recording Location", true, true);
				// With wi-fi off it is switched on first and the fix waits 5 seconds for it to
				// come up; usewifi records that it must be turned off again.
				if(!wifiManager.isWifiEnabled()){
					usewifi = true;
					wifiManager.setWifiEnabled(true);
					final Handler handler = new Handler(); 
					final Timer delay = new Timer(); 
					TimerTask tdelay = new TimerTask() {
					
						public void run() { 
							// TimerTask runs on the timer's own thread, so saveLocation is posted
							// to the Handler created here on the main thread, where the views and
							// dialog may be touched.
							handler.post(new Runnable() { 
	                             public void run() { 
	                             	saveLocation(wifiManager, dialog);
	                             } 
	                        }); 
							// One-shot timer: cancelling it ends its thread after the task has
							// run.
							delay.cancel();
	                     } 
	                };
	                
	                delay.schedule(tdelay, 5000);
					
				} else{
						saveLocation(wifiManager, dialog);
				}
				
			}
								
		}}); 
		
		//Used for opening choose dialogs
		seeTime.setOnClickListener(new OnClickListener(){
			
			// A -1 location marker is turned into 0 before the picker opens.
			public void onClick(View v) {
			if(mhour == -1) mhour = 0;
			showDialog(0);
			
			}
		});
		
		seeDuration.setOnClickListener(new OnClickListener(){
			
			
			public void onClick(View v) {
			showDialog(1);
			
			}						
		});
		
		RelativeLayout choose_days = (RelativeLayout) findViewById(R.id.days_of_week);
		choose_days.setOnClickListener(new OnClickListener(){
			
			
			public void onClick(View v) {
			showDialog(2);
			}
		});
		
		Button showMap = (Button) findViewById(R.id.addressmap);
		showMap.setOnClickListener(new OnClickListener(){
			
		
		public void onClick(View v) {
			// The map screen's RESULT_OK reply is read in onActivityResult.
			Intent myintent = new Intent(profile_settings.this, map_addy.class);
			startActivityForResult(myintent,0);
			 
		}
	});
		
		btn2.setOnClickListener(new OnClickListener(){

		
		public void onClick(View v) {
			// A found address is passed through onActivityResult with the "lat" and "long" keys
			// that method reads, so both paths set the place the same way; nothing happens when
			// the lookup returns null.
			android.location.Address found = map_addy.lookup(profile_settings.this, addressField.getText().toString());
			if(found != null){
				Intent result = new Intent();
				result.putExtra("lat", found.getLatitude());
				result.putExtra("long", found.getLongitude());
				onActivityResult(0, RESULT_OK, result);
			}
		}
});
		
		btn.setOnClickListener(new OnClickListener(){

			
			public void onClick(View v) {
				
				// The tab in view decides the kind: the place tab saves hour -1, the time tab
				// zeroes the place and turns a -1 hour into 0.
				if(gps){
					mhour = -1;
				} else{
					lat = 0; longi = 0;
					if(mhour == -1){
						mhour = 0;
					}
				}
				
				if(profilekey.equals("default")){
					SharedPreferences default_profile = getSharedPreferences("d_profile", 0);
					Editor tempprofile = default_profile.edit();
					
					// The raw spinner text is stored first and replaced by the short name for the
					// three known texts, so any other text is stored as shown.
					tempprofile.putString("ringer", ringer_spinner.getSelectedItem().toString());
					if(ringer_spinner.getSelectedItem().toString().equals("Ringer: Vibrate"))
					tempprofile.putString("ringer", "Vibrate");
					
					if(ringer_spinner.getSelectedItem().toString().equals("Ringer: Silent"))
						tempprofile.putString("ringer", "Silent");
					
					if(ringer_spinner.getSelectedItem().toString().equals("Ringer: On"))
						tempprofile.putString("ringer", "Ringer On");

					
					tempprofile.putInt("blue", bluetooth);
					tempprofile.putInt("air", air);
					tempprofile.putInt("wifi", wifi);
					tempprofile.commit();
					
					// The second "alarming" put replaces the first, so the extra carries "run2".
					Intent pause = new Intent("com.example.android.apis.FOREGROUND");
					pause.putExtra("alarming", "run");
					pause.putExtra("alarming", "run2");
					pause.setClass(profile_settings.this, checkLocationStatus.class);
					
					// The service is started only when "bootset" holds -1 under "current"; a
					// missing value reads as -2 and starts nothing.
					SharedPreferences p = getSharedPreferences("bootset", Context.MODE_PRIVATE);
					int current_p2 = p.getInt("current", -2);
					if(current_p2 == -1){
						startService(pause);
					}
					finish();
				}else{
				
				// A normal profile goes back to the caller as a result with RESULT_OK. The
				// keys used here differ from the ones read in onCreate, for example "wi" here and
				// "owi" there.
				Intent bintent = new Intent(profile_settings.this, first.class);
				bintent.putExtra("key", nameField.getText().toString());
				
				// If the spinner text matches none of the three, "key2" is left out of the result.
				if(ringer_spinner.getSelectedItem().toString().equals("Ringer: Vibrate"))
				bintent.putExtra("key2", "Vibrate");
				
				if(ringer_spinner.getSelectedItem().toString().equals("Ringer: Silent"))
					bintent.putExtra("key2", "Silent");
					
				if(ringer_spinner.getSelectedItem().toString().equals("Ringer: On"))
					bintent.putExtra("key2", "Ringer On");
				
				bintent.putExtra("hour", mhour);
				bintent.putExtra("minute", mminute);
				bintent.putExtra("hour2", mhour2);
				bintent.putExtra("minute2", mminute2);
				bintent.putExtra("longitude", longi);
				bintent.putExtra("lattitude", lat);
				bintent.putExtra("air", air);
				bintent.putExtra("wi", wifi);
				bintent.putExtra("blue", bluetooth);
				bintent.putExtra("days", days);
				
				//a time based profile needs at least one day selected
				if(gps || (!days_empty)){
								setResult(RESULT_OK, bintent);
								finish();
				}else {
						if(days_empty){
							Toast.makeText(profile_settings.this, "No day(s) selected", Toast.LENGTH_SHORT).show();
						}
				}
				
				}
			}
			
		});
		
		
		// Switching tabs only changes what is shown and the gps flag; values on the hidden tab are
		// kept until save applies the rules above.
		btnTime.setOnClickListener(new OnClickListener() {
			
		
		public void onClick(View v) {
			LinearLayout find = (LinearLayout) findViewById(R.id.gps);
			find.setVisibility(View.GONE);
			LinearLayout clock = (LinearLayout) findViewById(R.id.time);
			clock.setVisibility(LinearLayout.VISIBLE);
			btnTime.setBackgroundResource(R.drawable.timetabactive);
			btnGps.setBackgroundResource(R.drawable.gpstabinactive);
			gps = false;
			
		}
		});
			   
			    
		btnGps.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				 LinearLayout find = (LinearLayout) findViewById(R.id.gps);
			    	find.setVisibility(LinearLayout.VISIBLE);
				    LinearLayout clock = (LinearLayout) findViewById(R.id.time);
				    clock.setVisibility(View.GONE);
				    btnGps.setBackgroundResource(R.drawable.gpstabactive);
				    btnTime.setBackgroundResource(R.drawable.timetabinactive);
				    gps = true;
				
				
			}
			});
		
	}
	

	 /**
	  * Formats an hour and minute as 12-hour text: id 0 uses the start time and writes it to both
	  * setclock and setDuration, id 1 uses the end time and writes only setDuration. Hours above
	  * 12 lose 12 and get PM (13:05 gives "1:05 PM"), 0 shows as 12 AM, 12 as 12 PM, and 1 to 11
	  * keep their number with AM (9:30 gives "9:30 AM"). Any other id changes nothing.
	  */
	 private void updateDisplay_2(int id) 
	    {
		 StringBuilder timetext = new StringBuilder(20);
		 switch(id){
		 		case 0:
		 		if (mhour > 12)
				{
					timetext.append(String.valueOf(mhour-12)).append(":");
					timetext.append(pad(mminute)).append(" PM");
					
					
				} else if(mhour == 12 || mhour == 0){
					timetext.append(String.valueOf(12)).append(":");
					if(mhour < 12){
					timetext.append(pad(mminute)).append(" AM");
					} else {
						timetext.append(pad(mminute)).append(" PM");
					}
					
				} else {
					timetext.append(String.valueOf(mhour)).append(":");
					if(mhour < 12){
					timetext.append(pad(mminute)).append(" AM");
					} else {
						timetext.append(pad(mminute)).append(" PM");
					}
					
				} setclock.setText(timetext); setDuration.setText(timetext); break;
		 		
		 		case 1:
		 		if (mhour2 > 12)
					{
						timetext.append(String.valueOf(mhour2-12)).append(":");
						timetext.append(pad(mminute2)).append(" PM");
						
					} else if(mhour2 == 12 || mhour2 == 0){
						timetext.append(String.valueOf(12)).append(":");
						if(mhour2 < 12){
						timetext.append(pad(mminute2)).append(" AM");
						} else {
							timetext.append(pad(mminute2)).append(" PM");
						}
						
					} else {
						timetext.append(String.valueOf(mhour2)).append(":");
						if(mhour2 < 12){
						timetext.append(pad(mminute2)).append(" AM");
						} else {
							timetext.append(pad(mminute2)).append(" PM");
						}
						
					} setDuration.setText(timetext); break;
					
		 }
		 
			
	 }
	
	 /**
	  * Pads values below 10 with a leading zero, so 5 gives "05" and 42 gives "42".
	  */
	 private static String pad(int c) 
	    {
	        if (c >= 10)
	            return String.valueOf(c);
	        else
	            return "0" + String.valueOf(c);
	    }

	    /**
	     * Ids 0 and 1 give start and end time pickers in 12-hour mode, id 2 the weekday chooser,
	     * and any other id null. Android keeps each dialog returned here and calls this only on
	     * the first showDialog for an id, so a picker starts from the values held when it was
	     * first built.
	     */
	    protected Dialog onCreateDialog(int id) 
	    {
	    	
			AlertDialog.Builder builder;
			
	    	switch(id){
	    		case 0: return new TimePickerDialog(this, mTimeSetListener, mhour, mminute, false); 
	    		case 1: return new TimePickerDialog(this, mTimeSetListener2, mhour2, mminute2, false);
	    		case 2: 
	    			
	    			final String [] dayList = new String[] {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};	
	    			// day_selections is the same array object as days, so the check marks and the
	    			// saved days are one set of values.
	    			final boolean [] day_selections = days;
	    			
	    			builder = new AlertDialog.Builder(this);
	    			builder.setTitle("Attach to Profile(s)");
	    			// Not cancelable, so the list closes only through OK, which rebuilds the day
	    			// text.
	    			builder.setCancelable(false);
	    			builder.setMultiChoiceItems(dayList, day_selections, new DialogInterface.OnMultiChoiceClickListener() {
	    				
	    				public void onClick(DialogInterface dialog, int which, boolean isChecked){
	    					if(isChecked){
	    						days[which] = true;
	    					} else {
	    						days[which] = false;
	    					}
	    				}
	            	});
	    			
	    			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    				
					public void onClick(DialogInterface dialog, int id) {
						// Recomputed from scratch so that unticked days drop out of both the text
						// and days_empty.
						set_showDays = "";
						days_empty = true;
	    				for(int i = 0; i < days.length; i++){
	    					if(days[i]){
	    						days_empty = false;
	    						switch(i){
	    							case 0: set_showDays += "Mon  "; break;
	    							case 1: set_showDays += "Tues  "; break;
	    							case 2: set_showDays += "Wed  "; break;
	    							case 3: set_showDays += "Thur  "; break;
	    							case 4: set_showDays += "Fri  "; break;
	    							case 5: set_showDays += "Sat  "; break;
	    							case 6: set_showDays += "Sun"; break;
	    						}
	    					}
	    				}
	    				if(!days_empty){
	    					showDays.setText(set_showDays);
	    				} else {
	    					showDays.setText("No Days Selected");
	    				}
						

						
					}}); return builder.create();
	    			
	    			
	    		      		
	    	}
			return null;
		}
	    
	   
	/**
	 * Returns true as soon as any network reported by ConnectivityManager is connected or
	 * connecting; false when none is or the list is null.
	 */
	public boolean NetworkAvailable() {
		   ConnectivityManager connectivity = 
		                             (ConnectivityManager) getSystemService(
		                               Context.CONNECTIVITY_SERVICE);
		   NetworkInfo[] info = connectivity.getAllNetworkInfo();
		   if (info != null) {
		       for (int i = 0; i < info.length; i++) {
		           if (info[i].getState() == NetworkInfo.State.CONNECTED 
		                    || info[i].getState() == State.CONNECTING) {
		               return true;
		           }
		       }
		   } 
		   return false;
   }
	
	/**
	 * Asks the network location provider for one fix and shows it in seeLocation, using dialog as
	 * the progress indicator and the way to cancel. Both callers run it on the main thread, which
	 * also gives requestLocationUpdates a looper for its callbacks.
	 */
	void saveLocation(final WifiManager wifiManager, final Dialog dialog){
		final LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		final Timer timer = new Timer();
		// If no fix has arrived within 5 seconds, wi-fi is put back off. The location request
		// itself stays active until a fix arrives or the dialog is cancelled.
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				if(usewifi){
					usewifi = false;
					wifiManager.setWifiEnabled(false);
				}
			}}, 5000);
		// A dialog cancelled while wi-fi was coming up asks for no fix.
		if(!dialog.isShowing()) return;

		final LocationListener locationListener = new LocationListener() {
		    public void onLocationChanged(Location current_spot) {
		      // Called when a new location is found by the network location provider.
		    	timer.cancel();
		    	if(usewifi){
		    		usewifi = false;
		    		wifiManager.setWifiEnabled(false);
		    	}
		    	
		    	
		    	// The fresh fix is kept unless the stored last-known fix beats it by the rule in
		    	// accuracy.
		    	Location lastKnownLocation = bestprovider(locationManager);
		    	Location best_spot = current_spot;
		    	if(lastKnownLocation != null){
		    		if(!accuracy(current_spot,lastKnownLocation)){
		    			best_spot = lastKnownLocation;
		    		}
		    	}
		    	lat = best_spot.getLatitude();
		    	longi = best_spot.getLongitude();
		    	String loc = "Lattitude: " + Math.floor(lat * 10000)/10000 + "    Longitude: " + Math.floor(longi * 10000)/10000;
				seeLocation.setText(loc);
		 		  	
		 		dialog.dismiss();
		    	// Removing updates after the first fix makes this a one-shot request.
		    	locationManager.removeUpdates(this);
		
		    }

		    public void onStatusChanged(String provider, int status, Bundle extras) {}

		    public void onProviderEnabled(String provider) {}

		    public void onProviderDisabled(String provider) {
		    }
		  };
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				locationManager.removeUpdates(locationListener);
			}
		});
			  // With no network connected or connecting the request is skipped, the dialog closed
			  // and an error shown; wi-fi turned on earlier is still switched off by the timer
			  // above.
			  if(NetworkAvailable()){
			    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			  } else{
				  dialog.dismiss();
				  Toast.makeText(this, "Network Error. Unable to determine location.", Toast.LENGTH_SHORT).show();
			  }
	}
	
	  /**
	   * True when current is more than a minute newer than last, or, failing that, when it reports
	   * a smaller accuracy radius. Example: times 150000 and 60000 differ by 90000 ms, so current
	   * wins; at 70000 and 60000 with radii 20 and 50 m it wins on accuracy, with radii 50 and 20
	   * it loses.
	   */
	  boolean accuracy(Location current, Location last){
		  if(current.getTime() - last.getTime() > 60000){
			  return true;
		  }
		  if(current.getAccuracy() < last.getAccuracy()){
			  return true;
		  }
		  return false;
	  }
	  
	  /**
	   * Picks one last-known fix from the network and GPS providers, reusing lastKnownLocationG as
	   * the answer. With only one present, that one; with neither, null. With both, N replaces G
	   * when N is more than a minute newer, or when they are less than a minute apart but not
	   * equal in time and G is not strictly more accurate. Otherwise G is kept, including equal
	   * times, a gap of exactly one minute, and G more than a minute newer.
	   */
	  Location bestprovider(LocationManager locationManager){
		  Location lastKnownLocationN = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		  Location lastKnownLocationG = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		  if(lastKnownLocationG == null && lastKnownLocationN != null){
			  lastKnownLocationG = lastKnownLocationN;
		  }else if((lastKnownLocationG != null) && (lastKnownLocationN == null))
			  
		  {}else if(lastKnownLocationN != null){
			  // Example: G at 100000 ms and N at 130000 give timed -30000, inside the minute, so
			  // accuracy decides; G at 10 m against N at 25 m keeps G.
			  long timed = lastKnownLocationG.getTime() - lastKnownLocationN.getTime();
			  //fixes less than a minute apart: keep the more accurate one
			  if((timed > 0 && timed < 60000) || (timed < 0 && timed > -60000)){
				  if(!(lastKnownLocationG.getAccuracy() < lastKnownLocationN.getAccuracy())){
					  lastKnownLocationG = lastKnownLocationN;
				  }
			  }else if(timed < -60000){
				  lastKnownLocationG = lastKnownLocationN;
			  }
		  } else {lastKnownLocationG = null;}
		  return lastKnownLocationG;
	}
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(R.layout.menu, menu);
	    return true;
	}

	/**
	 * Home opens the first screen and closes this one; settings and help open on top of it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.home: Intent set3 = new Intent(profile_settings.this, first.class);
	    				startActivity(set3);
	    				finish();
	    				return true;
	    case R.id.settings: Intent set = new Intent(profile_settings.this, settings.class);
    				startActivity(set);
    				return true;
	    case R.id.quit: Intent serviceintent = new Intent("com.example.android.apis.FOREGROUND");
						serviceintent.setClass(profile_settings.this, checkLocationStatus.class);
						
						Intent pmanage = new Intent(profile_settings.this, change_settings.class);
						// AlarmManager.cancel removes any alarm whose intent matches this one, so
						// the target class and request code 12005 identify the alarm to stop.
						PendingIntent pending = PendingIntent.getBroadcast(profile_settings.this, 12005, pmanage, PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager manage = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
						manage.cancel(pending);
						stopService(serviceintent);
						// Quit does not finish this screen itself; it stops the alarm and the
						// service and sends the "exit" broadcast.
						Intent iupdate = new Intent("exit");
						sendBroadcast(iupdate);

	    				return true;
	    case R.id.helpp: Intent set2 = new Intent(profile_settings.this, help.class);
						startActivity(set2);
						return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	CheckBox use_current_check;
	String error;
	String temploc;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reply sets the place, whatever the request code, and the current-location
		// box is cleared.
		if(resultCode == RESULT_OK){
			use_current_check.setChecked(false);
			Bundle abundle = data.getExtras();
			lat = abundle.getDouble("lat");
			longi = abundle.getDouble("long");
			String loc = "Lattitude: " + Math.floor(lat * 10000)/10000 + "    Longitude: " + Math.floor(longi * 10000)/10000;
			seeLocation.setText(loc);
			
		}
		
	}
		
}
