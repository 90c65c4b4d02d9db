/*
 * Shows the help screen. It sets the layout, darkens the title bar and fills four text views with
 * fixed instructions about the default profile, creating profiles, editing and activating
 * profiles, and notes.
 */
package com.manage.location;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class help extends Activity {
	 	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		first.close_on_exit(this);
	    
	    //dark header
  		View title = getWindow().findViewById(android.R.id.title);
      	((View)title.getParent()).setBackgroundColor(Color.parseColor("#252525"));
 	
	    TextView defaultText = (TextView) findViewById(R.id.defaultText);
  	  	defaultText.setText("When current location doesn't match any created profile location, default profile will be activated. Tap -Default Profile- to change the settings.");
	  	  
  	  	TextView createText = (TextView) findViewById(R.id.createText);
  	  	createText.setText("Create either a location based profile or time based profile. A time profile will always have priority over a location based one. An address, zip code, or landmark (e.g. Times Square) can be entered for the desired location. Your current location may also be used.");
  	  	
  	  	TextView homeText = (TextView) findViewById(R.id.homeText);
  	  	homeText.setText("Long press the desired profile to edit, delete, or remove attachments. Tap a profile to activate/deactivate. When a profile is deactivated, it will be ignored even if you are at that profile's location.");
  	  	
	  	TextView noteText = (TextView) findViewById(R.id.noteText);
	  	noteText.setText("Notes serve as to-do reminders when arriving at a location or for when a time profile is activated. A note can be attached either to a location or time profile. Notes appear in the Notification Bar.");
	}
}
