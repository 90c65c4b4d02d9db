/*
 * Presents four checkable options and keeps them in sync with two preference files. onCreate reads
 * "bootset" and "wifiloc" into boolean fields and checks the matching rows, and clicks then toggle
 * those fields. onPause writes all four back, which makes it the only place changes are saved.
 * Toggling text-to-speech launches the engine's data check, and a failing result turns speech off
 * again and opens the data installer.
 */
package com.manage.location;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class settings extends Activity {
	
	/**
	 * The "wifiloc" file holds a single string, "wifi" or "nowifi", under the key "wifiloc".
	 */
	SharedPreferences wifi_profile;
	SharedPreferences.Editor tempp2;
	
	/**
	 * These flags mirror the row check marks; they reach storage only in onPause.
	 */
	boolean auto_start, default_profile;
	
	SharedPreferences boot_profile;
	SharedPreferences.Editor tempp;
	boolean speak = false;

	boolean wifiloc;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		first.close_on_exit(this);
		
		View title = getWindow().findViewById(android.R.id.title);
        View titleBar = (View) title.getParent();
        titleBar.setBackgroundResource(R.drawable.headerbar);
		
		// The items for the listview
		String[] settings_list = new String[] { "Start at Boot", "Wifi for Accurate Location", "Text-to-Speech", "Enable Default Profile" };
		
		ListView settings_listview = (ListView) findViewById(R.id.settings_list);
		
		ArrayAdapter<String> listadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, settings_list);

		settings_listview.setAdapter(listadapter);
		settings_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		boot_profile = getSharedPreferences("bootset", 0);
		tempp = boot_profile.edit();
		
		wifi_profile = getSharedPreferences("wifiloc", 0);
		tempp2 = wifi_profile.edit();

		// Only the exact string "Auto" counts as on; with nothing stored, the "false" default
		// leaves the row unchecked.
		if (boot_profile.getString("boot_start", "false").equals("Auto")) {
			auto_start = true;
			settings_listview.setItemChecked(0, true);
		}
		
		// With nothing stored, the "wifi" default makes this option start checked.
		if (wifi_profile.getString("wifiloc", "wifi").equals("wifi")) {
			wifiloc = true;
			settings_listview.setItemChecked(1, true);
		}
		
		if (boot_profile.getBoolean("speak", false)) {
			speak = true;
			settings_listview.setItemChecked(2, true);
		}	
		
		// The default profile option starts checked when nothing has been saved.
		if (boot_profile.getBoolean("default_profile", true)) {
			default_profile = true;
			settings_listview.setItemChecked(3, true);
		}

		settings_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				switch (position) {

				// In multiple-choice mode the list flips its own check mark on click, so toggling
				// the flag keeps it equal to the row.
				case 0: // if the item at position 0 was clicked
					if (auto_start == false) {
						auto_start = true;
					} else {
						auto_start = false;
					}
					break;
					
				case 1: // if the item at position 1 was clicked
					if (wifiloc == false) {
						wifiloc = true;
					} else {
						wifiloc = false;
					}
					break;
					
				case 2: // if the item at position 2 was clicked
					if (speak == false) {
						speak = true;
					} else {
						speak = false;
					}
					// The check runs whether speech was just turned on or off.
					check_speech();
					
					break;
					
				case 3: // if the item at position 3 was clicked
					if (default_profile == false) {
						default_profile = true;
					} else {
						default_profile = false;
					}
					
					break;
				}
			}
		});
	}
	
	void check_speech(){
		
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// Request code 0 is the value onActivityResult tests for.
		startActivityForResult(checkIntent, 0);
	}
	
    //Find out if the text-to-speech data is installed
    @Override
    protected void onActivityResult(
        int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Any result other than a pass clears speak and unchecks row 2; starting the check
            // already paused this screen, so the false value is saved at the next onPause.
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // missing data, install it
            	speak = false;
            	((ListView) findViewById(R.id.settings_list)).setItemChecked(2, false);
                Intent installIntent = new Intent();
                installIntent.setAction(
                    TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }
	
	

	public void onInit(int status) {
	}

	@Override
	
	protected void onPause() {
		// Starting the TTS check or installer also pauses this activity, so the current flags are
		// saved at those points too.
		super.onPause();
		
		if (auto_start == true) {
			// Boot start is stored as the string "Auto" or "no_start", not as a boolean.
			tempp.putString("boot_start", "Auto");
		} else {
			tempp.putString("boot_start", "no_start");
		}
		
		if (speak == true) {
			tempp.putBoolean("speak", true);
		} else {
			tempp.putBoolean("speak", false);
		}
		
		if (default_profile == true) {
			tempp.putBoolean("default_profile", true);
		} else {
			tempp.putBoolean("default_profile", false);
		}
		
		// The two files use separate editors, so each needs its own commit.
		tempp.commit();
		
		if (wifiloc == true) {
			tempp2.putString("wifiloc", "wifi");
		} else {
			tempp2.putString("wifiloc", "nowifi");
		}
		
		tempp2.commit();
	}

}
