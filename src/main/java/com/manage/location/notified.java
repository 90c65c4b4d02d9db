/*
 * Shows a stored message and, once the user dismisses it, posts an ongoing-style custom
 * notification describing the active profile. onCreate fills the text from the "message"
 * preferences file, and the dismiss button reads the profile name, SMS flag and profile type from
 * that same file. It passes them to notifyT, records dismiss=true in the "bootset" file and
 * finishes. The options menu opens other screens, or for quit cancels the alarm aimed at
 * change_settings, stops the checkLocationStatus service and sends an "exit" broadcast.
 */
package com.manage.location;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

public class notified extends Activity{
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notified);
		first.close_on_exit(this);
        
        // The system title view's parent is the title bar, so recoloring the parent changes the
        // whole bar to an opaque dark color.
        View title = getWindow().findViewById(android.R.id.title);
        View titleBar = (View) title.getParent();
        titleBar.setBackgroundColor(0xff252525);
		
		TextView textView=(TextView)findViewById(R.id.notifiedMessage);
	    // Mode 0 is the private mode; if nothing was stored under "mess", the text view shows an
	    // empty string.
	    SharedPreferences prefs = getSharedPreferences("message", 0);
	    //This loads the stored message into textView
	    textView.setText(prefs.getString("mess",""));
		Button btnDismiss = (Button)findViewById(R.id.dismiss);
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Pass on the settings info to notifyT                 
				//After the dismiss button is clicked close the activity 
				String profile = prefs.getString("prof","Running");
				boolean sms = prefs.getBoolean("sms", false);
				int type = prefs.getInt("type", 0);
             	
				//This function displays the persistent notification.
				notifyT(profile, sms, type);
				
				//Save the fact that this activity is done with into the shared preference file.
				SharedPreferences prefs2 = getSharedPreferences("bootset", 0);
				SharedPreferences.Editor restore = prefs2.edit();
            	restore.putBoolean("dismiss", true);
            	// commit writes synchronously, so the flag is on disk before the activity
            	// finishes.
            	restore.commit();
            	
            	//Terminate this activity.
            	notified.this.finish();
       }
	
		});
	}
	
	
	//This function displays the persistent notification.
	void notifyT(String profile, boolean sms, int type){
		
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = 
		        (NotificationManager) getSystemService(ns);
		
		int icon = R.drawable.icon2;        // icon from resources
		CharSequence tickerText = "Profile Update";              // ticker-text
		long when = System.currentTimeMillis();         // notification time
		CharSequence contentText = profile;      // message text
		
		Intent notificationIntent = new Intent(this, first.class);
		// Request code 12006 with flags 0 reuses a matching existing PendingIntent; tapping the
		// notification opens first.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 12006, notificationIntent, 0);

		// initialize the Notification and its custom layout
		Notification notification = 
		        new Notification(icon, tickerText, when);
		// The custom layout has an image and four text fields, filled in below.
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification); 
        contentView.setImageViewResource(R.id.image, R.drawable.icon2); 
        contentView.setTextViewText(R.id.text, contentText);
        
        // Only type 0 is a location profile; every other value, such as 1, is labeled a time
        // profile.
        if(type == 0)
        	contentView.setTextViewText(R.id.text2, "Location Profile");
        else
        	contentView.setTextViewText(R.id.text2, "Time Profile");
        
        Time today = new Time();
        today.setToNow();
        // The pattern gives a 12-hour time with a space-padded hour, e.g. 3:07 in the afternoon
        // becomes " 3:07 PM".
        contentView.setTextViewText(R.id.text3, today.format("%l:%M %p"));
        
        if(sms)
        	contentView.setTextViewText(R.id.text4, "SMS Reply: On");
        else
        	contentView.setTextViewText(R.id.text4, "SMS Reply: Off");

        notification.contentView = contentView; 
        notification.contentIntent = contentIntent; 

		// The id is the app_name resource id, so each new post replaces the previous notification
		// instead of stacking another one.
		mNotificationManager.notify(R.string.app_name, notification);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		        // Handle item selection
		        switch (item.getItemId()) {
		        case R.id.home:
		        	Intent launch_app5 = new Intent(this, first.class);
					startActivity(launch_app5);
					notified.this.finish();
		        	// Unlike the other handled items, home returns the superclass result after
		        	// opening first and finishing this screen.
		        	return super.onOptionsItemSelected(item);
		       case R.id.settings:
		            Intent launch_app = new Intent(this, settings.class);
					startActivity(launch_app);

		            return true;
		        case R.id.helpp:
		        	Intent launch_app2 = new Intent(this, help.class);
					startActivity(launch_app2);
					return true;
				case R.id.quit:
					
					// The class is set explicitly, so stopService targets the checkLocationStatus
					// component regardless of the action string.
					Intent serviceintent = new Intent("com.example.android.apis.FOREGROUND");
					serviceintent.setClass( notified.this, checkLocationStatus.class);
					Intent pmanage = new Intent(notified.this, change_settings.class);
					// The same request code 12005 and target rebuild an intent equal to the
					// scheduled one, which AlarmManager.cancel needs to find and drop that alarm.
					PendingIntent pending = PendingIntent.getBroadcast(notified.this, 12005, pmanage, PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager manage = (AlarmManager) getSystemService(ALARM_SERVICE);
					manage.cancel(pending);
					notified.this.stopService(serviceintent);
					Intent iupdate = new Intent("exit");
					notified.this.sendBroadcast(iupdate);
					return true;
		        default:
		            return super.onOptionsItemSelected(item);
		        }
		    }

}
