/*
 * Lists the saved text messages from the SMS table of the iRinger_Profiles database and lets the
 * user add, edit and delete them. onCreate wires up the list and the new button, then fill_list
 * loads every row into sms_list, which PAdapter draws by name. A tap or the new button opens
 * settings_class for a result, and onActivityResult then inserts a row (request 0) or updates one
 * (request 1), keyed by Pid. itemposition is shared state: the list listeners set it, and the
 * delete dialog and the edit result read it later, so it must still point at the item that was
 * chosen.
 */
package com.manage.location;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class autotext extends Activity {
    
	
	/**
	 * In-memory copy of the table rows, in cursor order. PAdapter reads it by position, so every
	 * add or remove is followed by notifyDataSetChanged.
	 */
	List<SMS> sms_list = new ArrayList<SMS>();
	
	ListView smslistview;
    BaseAdapter ladapter;
    /**
     * Index into sms_list of the last tapped or long-pressed item. The delete handler and the
     * request-1 branch of onActivityResult read it after the user returns.
     */
    int itemposition = 0;
    /** What notes changes to list its Notes table with note_settings. */
    int layout = R.layout.autotext, list_id = R.id.sms_list, button_id = R.id.button_sms_note;
    Class<?> settings_class = autotext_settings.class;
    /**
     * Table and column names shared by fill_list, the create, insert and update in
     * onActivityResult, and the delete dialog. Pid is hard-coded in each of those places instead.
     */
    String table = "SMS", name_column = "SMS_Name", text_column = "SMS", attach_column = "SMS_Attachment";
    
	@SuppressWarnings("deprecation")
	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		first.close_on_exit(this);
	    
		
		//header style
		View title = getWindow().findViewById(android.R.id.title);
    	((View)title.getParent()).setBackgroundResource(R.drawable.headerbar);
		
    	Button btnNewSMS = (Button) findViewById(button_id);
    	smslistview = (ListView) findViewById(list_id);
	    // The adapter must exist before fill_list runs, because fill_list ends by calling
	    // ladapter.notifyDataSetChanged.
	    ladapter = new PAdapter(this);
	    smslistview.setAdapter(ladapter);
	    
	    btnNewSMS.setOnClickListener(new View.OnClickListener() {    		
			public void onClick(View v) {
				  //start new intent    			    
				  Intent edit = new Intent( autotext.this, settings_class);
				  // Request code 0 tells onActivityResult to insert a new row with a fresh Pid
				  // instead of updating one.
				  edit.putExtra("oldornew", "new");
				  startActivityForResult(edit, 0);
				  
			}
	
		});
    	
    	// Set the OnItemLongClickListener listener for ListView   		
    	smslistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
    	
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                    int position, long id) {
                itemposition = position;
            	// Dialog 0 is built once by onCreateDialog and then reused. Its delete handler
            	// reads itemposition when it is clicked, so it acts on this long press.
            	showDialog(0);
                return true;
            }
    	});
    	
    	//short tap on listview item
		 smslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	 	//start old intent
            	 itemposition = position;
            	 Intent edit = new Intent( autotext.this, settings_class);
 				 edit.putExtra("oldornew", "old");
 				 // The current name, text and attachment flags are passed so the editor opens
 				 // prefilled. Request code 1 makes onActivityResult update the entry at
 				 // itemposition.
 				 edit.putExtra("sms_name", sms_list.get(itemposition).getSMS_name());
 				 edit.putExtra("sms", sms_list.get(itemposition).getSMS_message());
 				 edit.putIntegerArrayListExtra("attached", sms_list.get(itemposition).attach_sms);
 				 startActivityForResult(edit, 1);
            }
             });
    	
    	fill_list();
    }
	
	/**
	 * Reads every row of the table into sms_list, then refreshes the view. It appends without
	 * clearing, so it relies on being called once, while the list is still empty. A missing
	 * database or table raises SQLiteException, which is swallowed and leaves the list unchanged.
	 * A null column value raises NullPointerException, which is also caught and stops the load at
	 * that row.
	 */
	void fill_list(){
		
		SQLiteDatabase mdb2 = null;			
	     	try {			     	
	     		mdb2 = openOrCreateDatabase("iRinger_Profiles", MODE_PRIVATE, null);
	     		Cursor c = mdb2.query(table, null, null, null, null, null, null);
		        int c1 = c.getColumnIndex(name_column);
		        int c2 = c.getColumnIndex(text_column);
		        int c3 = c.getColumnIndex(attach_column);
		        int c4 = c.getColumnIndex("Pid");
		        if (c.moveToFirst()) {
		              do {
		            	    SMS temp = new SMS();
		            	    temp.setSMS_name(c.getString(c1));
		            	    temp.setSMS_message(c.getString(c2));
		            	    temp.setPid(c.getLong(c4));
		            	    // The attachment column holds one digit per profile, and each
		            	    // character is parsed separately. For example, "101" becomes the flags
		            	    // [1, 0, 1].
		            	    for(int i = 0; i<c.getString(c3).length();i++)
		            	    	temp.attach_sms.add(Integer.parseInt(c.getString(c3).substring(i, i+1)));
		            	    sms_list.add(temp);
		              } while (c.moveToNext());
		         }
		        c.close();
	     	} catch (SQLiteException e) {
			 }
	     	catch (NullPointerException npe) {}
			// The close sits after both catch blocks, so the database is released even when an
			// exception was swallowed.
			if(mdb2 != null) mdb2.close();
	     	
		 ladapter.notifyDataSetChanged();	
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// There is only one option, so the click handler ignores which item was chosen and always
		// deletes.
		CharSequence[] profile_add_delete = {"Delete"};
		
		
		//delete dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Modify");
			builder.setItems(profile_add_delete, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	// delete the long-pressed SMS from the database and the list
			    	String MY_DATABASE_NAME = "iRinger_Profiles";
			    	String MY_DATABASE_TABLE = table;	
			    	SQLiteDatabase mdb2 = openOrCreateDatabase(MY_DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);	
			    	// The row is matched by the Pid of the long-pressed entry. The entry at the
			    	// same index is then removed, so the table and the view stay in step.
			    	mdb2.delete(MY_DATABASE_TABLE, "Pid="+sms_list.get(itemposition).getPid(), null);
			    	mdb2.close();
			    	sms_list.remove(itemposition);	
			    	ladapter.notifyDataSetChanged();	
			    }
			});
			AlertDialog alert = builder.create();
			return alert;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK is handled. A cancelled editor leaves both the table and sms_list
		// untouched.
		super.onActivityResult(requestCode, resultCode, data);
		String MY_DATABASE_NAME = "";
		String MY_DATABASE_TABLE = "";
	
		SharedPreferences b2 = getSharedPreferences("bootset", 0);	
		if(resultCode==RESULT_OK){  
    	    
			// Rebuilds the attachment string with one digit per profile. For example, flags [0, 1,
			// 1] give "011", which fill_list later splits back into flags.
			String s = "";
			
			Bundle b = data.getExtras();
        	SMS temp = new SMS();
        	temp.setSMS_name(b.getString("sms_name"));
			temp.setSMS_message(b.getString("sms"));
			temp.attach_sms = b.getIntegerArrayList("attached");
			
			ArrayList<Integer> attachedprofiles = b.getIntegerArrayList("attached");
        	for(int i = 0;i<attachedprofiles.size();i++){
        			s += Integer.toString(attachedprofiles.get(i));
        			// An "sms_noti" broadcast is sent when the loop index equals bootset's
        			// "current" value. The default of -2 can never equal an index, so nothing is
        			// sent while it is unset.
        			int current = b2.getInt("current", -2);
        			if(current == i) {
        				Intent iupdate = new Intent("sms_noti");
        				sendBroadcast(iupdate);
        			}
        	}
        	
        	if (requestCode == 0) {
        		// A new entry gets a random long as its Pid. That Pid is the key that later
        		// updates and deletes use.
        		Random assign_id = new Random();
        		temp.setPid(assign_id.nextLong()); 
        		// The entry is added to the list before the insert, so it shows even if the
        		// database write throws and the exception is swallowed.
        		sms_list.add(temp);  
        		ladapter.notifyDataSetChanged();
        		
        		SQLiteDatabase mdb = null;	
        		MY_DATABASE_NAME = "iRinger_Profiles";
        		MY_DATABASE_TABLE = table;
        		try {			     	
			     	// The table is created on the first insert if it does not exist. Before that,
			     	// fill_list meets a missing table and catches the SQLiteException.
			     	mdb = openOrCreateDatabase(MY_DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
			     	//Sql command to create table in my database
	        		mdb.execSQL("CREATE TABLE IF NOT EXISTS "
			 	                + MY_DATABASE_TABLE
			 	                + " (" + name_column + " VARCHAR, " + text_column + " VARCHAR, " + attach_column + " VARCHAR, Pid LONG);");
	        		ContentValues values = new ContentValues();
	        		values.put(name_column, b.getString("sms_name"));
	        		values.put(text_column, b.getString("sms"));
	        		values.put(attach_column, s);
	        		values.put("Pid", temp.getPid());
	        		mdb.insert(MY_DATABASE_TABLE, null, values);
				} catch (SQLiteException e) {
				}	   		
				mdb.close(); 
			}else if (requestCode == 1) {
				MY_DATABASE_NAME = "iRinger_Profiles";
				MY_DATABASE_TABLE = table;			
        		ContentValues values = new ContentValues();
        		values.put(name_column, b.getString("sms_name"));
        		values.put(text_column, b.getString("sms"));
        		values.put(attach_column, s);
        		
	     		SQLiteDatabase mdb2 = openOrCreateDatabase(MY_DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
	            // The row is located through the Pid of the entry at itemposition, which must
	            // still be the item tapped before the editor opened.
	            mdb2.update(MY_DATABASE_TABLE, values, "Pid = " + sms_list.get(itemposition).getPid(), null);
	     		mdb2.close();
	     		
				sms_list.get(itemposition).setSMS_name(b.getString("sms_name"));
				sms_list.get(itemposition).setSMS_message(b.getString("sms"));			
				// The in-memory entry is patched field by field, not reloaded from the database.
				// Its Pid stays the same.
				sms_list.get(itemposition).attach_sms = b.getIntegerArrayList("attached");
				ladapter.notifyDataSetChanged();
			}
        
		}
		}
	
	/**
	 * One table row: display name, message text, Pid key and attachment flags. The flags hold one
	 * 0 or 1 per profile, in the order autotext_settings lists the profiles.
	 */
	public class SMS {

		private String sms_name = "";
		private String sms_message = "";
		private long  pid;
		ArrayList<Integer> attach_sms = new ArrayList<Integer>(); 
		
		
		public void setSMS_name(String s) {
			sms_name = s;
		}
		public String getSMS_name() {
			return sms_name;
		}
		
		public void setSMS_message(String s) {
			sms_message = s;
		}
		public String getSMS_message() {
			return sms_message;
		}
		
		public void setPid(long pid_id){
			pid = pid_id;
		}
		public long getPid(){
			return pid;
		}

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

	    // Opens first and finishes this activity, then still hands the item to the superclass
	    // instead of returning true.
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
	    	  	
	    	  // Quit stops the location service and cancels the repeating alarm, then broadcasts
	    	  // "exit". cancel finds the alarm only because this PendingIntent matches the one
	    	  // bootreceiver schedules: the same target, change_settings, and the same request
	    	  // code.
	    	  Intent serviceintent = new Intent("com.example.android.apis.FOREGROUND");
			  serviceintent.setClass(autotext.this, checkLocationStatus.class);
			  
			  Intent pmanage = new Intent(autotext.this, change_settings.class);
			  PendingIntent pending = PendingIntent.getBroadcast(autotext.this, 12005, pmanage, PendingIntent.FLAG_CANCEL_CURRENT);
			  
			  AlarmManager manage = (AlarmManager)getSystemService(ALARM_SERVICE);
			  
			  manage.cancel(pending);
			  stopService(serviceintent);
			  
			  Intent iupdate = new Intent("exit");
			  sendBroadcast(iupdate);
			  return true;
			
	      default:
	         return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Adapter over sms_list. getItem and getItemId return null and 0, so the listeners use the
	 * position and index sms_list directly.
	 */
	public class PAdapter extends BaseAdapter {
	    private Context mContext;

	    public PAdapter(Context c) {
	        mContext = c;
	    }

	        /*==========================================================*/
	    public int getCount() {
	        return sms_list.size() ;
	    }

	    /*==========================================================*/
	    public Object getItem(int position) {
	        return null;
	    }

	    /*==========================================================*/
	    public long getItemId(int position) {
	        return 0;
	    }

	    /* This method draws each individual list items separately
	     * ==========================================================*/
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v = convertView;
	        
	        // A recycled row is reused when one is given. Otherwise list2 is inflated.
	        if (convertView == null) { // if we don't have a view to reuse
	                // Load the view from xml
	                LayoutInflater li = getLayoutInflater();
	                v = li.inflate(R.layout.list2, parent, false);
	        }
	        
	        //change background style for top list item only
	        if(position==0)
	        	v.setBackgroundResource(R.drawable.homebackgroundrounded);
	        else
	        	v.setBackgroundResource(R.drawable.homebackgroundbox);

	        // Fill the list item with the SMS name
	        TextView textView = (TextView) v.findViewById(R.id.label);
	        textView.setText(sms_list.get(position).getSMS_name());
	        return v;
	    }
	}
 }
