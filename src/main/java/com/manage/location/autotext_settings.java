/*
 * Edits one text message: its name, its body and the profiles it is attached to. onCreate loads
 * the profile names from the RProfiles table, sizes profile_selections to match, and fills
 * attachSMS with one 0/1 flag per profile. Those flags come from the extras for an existing
 * message, or are all zero for a new one. The save button opens a multi-choice dialog over the
 * profiles, and its OK button returns the name, text and flags to the caller with RESULT_OK, then
 * finishes.
 */
package com.manage.location;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class autotext_settings extends Activity {
	
	EditText sms_name;
	EditText sms_message;
    List<String> profileList = new ArrayList<String>();
    /**
     * One flag per profile, index-aligned with profileList, where 1 means attached. The dialog's
     * checkbox handler writes it by position with set, so it must already hold profileList.size()
     * entries.
     */
    ArrayList<Integer> attachSMS = new ArrayList<Integer>();
    /**
     * The initial size is replaced in onCreate once the profile count is known.
     */
    boolean[] profile_selections = new boolean[5];
    /** What note_settings changes to edit a note. */
    int layout = R.layout.autotext_settings, name_id = R.id.sms_name, message_id = R.id.sms_message, save_id = R.id.button_save_sms;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		first.close_on_exit(this);

		//header style
		View title = getWindow().findViewById(android.R.id.title);
    	((View)title.getParent()).setBackgroundResource(R.drawable.headerbar);
    	
    	sms_message =(EditText) findViewById (message_id);
    	sms_name =(EditText) findViewById (name_id);
    	Button btnSaveNote = (Button) findViewById(save_id);
    	// Must run before the extras are handled, because profile_selections and the attachSMS
    	// padding are both sized from profileList.
    	fill_profiles();
    	  
		btnSaveNote.setOnClickListener(new View.OnClickListener() {
				 
    		public void onClick(View v) {
		    	showDialog(0);
		     }
			});
	    	
		Bundle checksms = getIntent().getExtras();
		String smskey = checksms.getString("oldornew");
		
		profile_selections = new boolean[profileList.size()];
		
		if(smskey.equals("old")){
			sms_name.setText(checksms.getString("sms_name"));
    		sms_message.setText(checksms.getString("sms"));  
    		attachSMS = checksms.getIntegerArrayList("attached");
    		
    		//check attached profiles
			for(int i =0; i <profileList.size(); i++ ){
				// The saved flags can be shorter than the profile list. For example, with two
				// flags and three profiles, indexes 0 and 1 set the checkboxes and index 2 gets a
				// new 0 flag, which keeps set() in range.
				if(i<attachSMS.size()){
					if(attachSMS.get(i).equals(1))
						profile_selections[i] = true;
					else
						profile_selections[i] = false;
				}
			else
				attachSMS.add(0);
			
		       	}
		}else {
			for(int i =0; i <profileList.size(); i++ ) {
				attachSMS.add(0);
			}
		}
	}

	/**
	 * Collects Profile_Name from every RProfiles row in cursor order, and that order defines the
	 * flag indexes. A missing table is caught and leaves the list empty.
	 */
	private void fill_profiles() {
		SQLiteDatabase mdb2 = null;		
		
	     	try {			     	
	     		mdb2 = openOrCreateDatabase("iRinger_Profiles", MODE_PRIVATE, null);
	     		Cursor c = mdb2.query("RProfiles", null, null, null, null, null, null);
		        int c1 = c.getColumnIndex("Profile_Name");
		        
		        if (c.moveToFirst()) {
		              do {
		            	    profileList.add(c.getString(c1));
		              } while (c.moveToNext());
		         }
		        c.close();
	     	} catch (SQLiteException e) {
			 }
	     	catch (NullPointerException npe) {}
			if(mdb2 != null) mdb2.close();
			
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		CharSequence[] cs = profileList.toArray(new CharSequence[profileList.size()]);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Attach to Profile(s)");
			// The labels and checked states share one index order, so the item at which maps to
			// attachSMS index which.
			builder.setMultiChoiceItems(cs, profile_selections, new DialogInterface.OnMultiChoiceClickListener() {

	            public void onClick(DialogInterface dialog, int which,
	                    boolean isChecked) {
	                if (isChecked) {
	                	attachSMS.set(which, 1);
	                } else {
	                	attachSMS.set(which, 0);
	                }
	            }
	        });
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    	//return resultCode
			    	Intent bintent = new Intent( autotext_settings.this, notes.class);       	
			    	//store info in bundle	
					bintent.putExtra("sms", sms_message.getText().toString());
					bintent.putExtra("sms_name", sms_name.getText().toString());
					bintent.putIntegerArrayListExtra("attached", attachSMS);
					// autotext reads only the extras of this intent, so the component it names is
					// not used by that caller.
					setResult(RESULT_OK, bintent);					
				    autotext_settings.this.finish();
			    	
			    }
			});
			  AlertDialog alert = builder.create();
			  return alert;
	}
	
	public @Override
	boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

	    case R.id.home:
	    	Intent set3 = new Intent(this, first.class);
	         startActivity(set3);
	         finish();
	         return super.onOptionsItemSelected(item);
		case R.id.helpp:
			Intent set2 = new Intent(this, help.class);
	         startActivity(set2);
	         return true;
		case R.id.settings:
	         Intent set = new Intent(this, settings.class);
	         startActivity(set);
	         return true;
	      case R.id.quit:
	    	  	
	    	  Intent serviceintent = new Intent("com.example.android.apis.FOREGROUND");
			  serviceintent.setClass(autotext_settings.this, checkLocationStatus.class);
			  
			  Intent pmanage = new Intent(autotext_settings.this, change_settings.class);
			  PendingIntent pending = PendingIntent.getBroadcast(autotext_settings.this, 12005, pmanage, PendingIntent.FLAG_CANCEL_CURRENT);
			  
			  AlarmManager manage = (AlarmManager)getSystemService(ALARM_SERVICE);
			  
			  // Cancels the same alarm that bootreceiver schedules (change_settings, request code
			  // 12005), stops the location service, and broadcasts "exit".
			  manage.cancel(pending);
			  stopService(serviceintent);
			  
			  Intent iupdate = new Intent("exit");
			  sendBroadcast(iupdate);
			  return true;
			
	      default:
	         return super.onOptionsItemSelected(item);
		}
	}
}
