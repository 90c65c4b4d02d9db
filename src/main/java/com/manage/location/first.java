package com.manage.location;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Home screen: the profiles of the RProfiles table, in query order (the position that the SMS and
 * note attachment strings and "current" of bootset index). Tap toggles a profile, long press edits,
 * deletes or removes its attachments.
 */
public class first extends Activity {

	List<Profile> profiles = new ArrayList<Profile>();
	BaseAdapter ladapter;
	int itemposition = 0;
	int current_p;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmain);

		View title = getWindow().findViewById(android.R.id.title);
		((View)title.getParent()).setBackgroundResource(R.drawable.headerbar);

		SharedPreferences boot_profile = getSharedPreferences("bootset", 0);
		boot_profile.edit().putString("already_booted", "Yes").commit();
		current_p = boot_profile.getInt("current", -2);

		ListView profile_list = (ListView) findViewById(R.id.profile_list);
		ladapter = new PAdapter();
		profile_list.setAdapter(ladapter);
		profile_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Profile p = profiles.get(position);
				p.active = 1 - p.active;
				ContentValues values = new ContentValues();
				values.put("Active", p.active);
				update(values, p);
				set_alarms(p, position);
				ladapter.notifyDataSetChanged();
			}
		});
		profile_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				itemposition = position;
				showDialog(0);
				return true;
			}
		});

		findViewById(R.id.button_new_profile).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent edit = new Intent(first.this, profile_settings.class);
				edit.putExtra("oldornew", "new");
				startActivityForResult(edit, 0);
			}
		});
		findViewById(R.id.default_profile).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(edit_intent("default", default_profile(first.this)));
			}
		});
		findViewById(R.id.features).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(1);
			}
		});

		registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				current_p = intent.getIntExtra("current_p", -2);
				ladapter.notifyDataSetChanged();
			}
		}, new IntentFilter("current_profile_ui"));
		registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if(current_p == -1 || (current_p > -1 && current_p < profiles.size()))
					new alarmer().show_profile(context, current_p == -1 ? "Default Profile" : profiles.get(current_p).name, current_p);
			}
		}, new IntentFilter("sms_noti"));
		close_on_exit(this);

		//check the location every 5 minutes, as bootreceiver does after boot
		Intent pmanage = new Intent(this, change_settings.class);
		PendingIntent pending = PendingIntent.getBroadcast(this, 12005, pmanage, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000, pending);

		fill_list();
	}

	static class Profile {
		String name, ringer, days;
		double lat, longi;
		int hour, minute, hour2, minute2, wifi, blue, air, active;
		long pid;
	}

	/** The default profile, as profile_settings stores it in the d_profile prefs. */
	static Profile default_profile(Context context) {
		SharedPreferences d = context.getSharedPreferences("d_profile", 0);
		Profile p = new Profile();
		p.name = "Default Profile";
		p.ringer = d.getString("ringer", "Ringer On");
		p.air = d.getInt("air", 0);
		p.blue = d.getInt("blue", 0);
		p.wifi = d.getInt("wifi", 1);
		return p;
	}

	/** profile_settings for p, with the extras it reads for an "old" or "default" profile. */
	Intent edit_intent(String oldornew, Profile p) {
		Intent edit = new Intent(this, profile_settings.class);
		edit.putExtra("oldornew", oldornew);
		edit.putExtra("profile_name", p.name);
		edit.putExtra("ringer_profile", p.ringer);
		edit.putExtra("owi", p.wifi);
		edit.putExtra("oblue", p.blue);
		edit.putExtra("air", p.air);
		return edit;
	}

	/** Reads every profile in query order, creating the table on first use. */
	static List<Profile> load_profiles(Context context) {
		List<Profile> list = new ArrayList<Profile>();
		SQLiteDatabase mdb = context.openOrCreateDatabase("iRinger_Profiles", Context.MODE_PRIVATE, null);
		mdb.execSQL("CREATE TABLE IF NOT EXISTS RProfiles (Profile_Name VARCHAR, Ringer VARCHAR, Lattitude DOUBLE, Longitude DOUBLE, "
				+ "Hour INT, Minute INT, Hour2 INT, Minute2 INT, Days VARCHAR, Wifi INT, Blue INT, Air INT, Active INT, Pid LONG);");
		Cursor c = mdb.query("RProfiles", null, null, null, null, null, null);
		while (c.moveToNext()) {
			Profile p = new Profile();
			p.name = c.getString(0); p.ringer = c.getString(1); p.lat = c.getDouble(2); p.longi = c.getDouble(3);
			p.hour = c.getInt(4); p.minute = c.getInt(5); p.hour2 = c.getInt(6); p.minute2 = c.getInt(7); p.days = c.getString(8);
			p.wifi = c.getInt(9); p.blue = c.getInt(10); p.air = c.getInt(11); p.active = c.getInt(12); p.pid = c.getLong(13);
			list.add(p);
		}
		c.close();
		mdb.close();
		return list;
	}

	void fill_list() {
		profiles = load_profiles(this);
		for(int i = 0; i < profiles.size(); i++)
			set_alarms(profiles.get(i), i);
		ladapter.notifyDataSetChanged();
	}

	void update(ContentValues values, Profile p) {
		SQLiteDatabase mdb = openOrCreateDatabase("iRinger_Profiles", MODE_PRIVATE, null);
		mdb.update("RProfiles", values, "Pid=?", new String[] {Long.toString(p.pid)});
		mdb.close();
	}

	/** Arms alarmer at the start ("first") and end ("second") of each selected day of an active time profile, weekly; cancels them otherwise. */
	void set_alarms(Profile p, int position) {
		AlarmManager manage = (AlarmManager) getSystemService(ALARM_SERVICE);
		for(int day = 0; day < 7; day++) {
			for(int order = 0; order < 2; order++) {
				Bundle stuff = new Bundle();
				stuff.putString("order", order == 0 ? "first" : "second");
				stuff.putString("fire", "yes");
				stuff.putString("ringer", p.ringer);
				stuff.putInt("air", p.air);
				stuff.putInt("blue", p.blue);
				stuff.putInt("wifi", p.wifi);
				stuff.putInt("position", position);
				stuff.putString("name", p.name);
				Intent alarm = new Intent(this, alarmer.class);
				alarm.putExtra("stuff", stuff);
				PendingIntent pending = PendingIntent.getBroadcast(this, (int) (Math.abs(p.pid) % 10000000) * 14 + day * 2 + order, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
				manage.cancel(pending);
				if(p.active == 1 && p.hour > -1 && p.days.charAt(day) == '1') {
					Calendar at = Calendar.getInstance();
					//days run from Monday at 0 to Sunday at 6
					at.set(Calendar.DAY_OF_WEEK, (day + 1) % 7 + 1);
					at.set(Calendar.HOUR_OF_DAY, order == 0 ? p.hour : p.hour2);
					at.set(Calendar.MINUTE, order == 0 ? p.minute : p.minute2);
					at.set(Calendar.SECOND, 0);
					at.set(Calendar.MILLISECOND, 0);
					if(order == 1 && p.hour2 * 60 + p.minute2 <= p.hour * 60 + p.minute)
						at.add(Calendar.DATE, 1);
					if(at.getTimeInMillis() < System.currentTimeMillis())
						at.add(Calendar.DATE, 7);
					manage.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pending);
				}
			}
		}
	}

	/** Drops (or, with keep, zeroes) the flag of the profile at position from every SMS and note attachment string. */
	void shift_attachments(int position, boolean keep) {
		SQLiteDatabase mdb = openOrCreateDatabase("iRinger_Profiles", MODE_PRIVATE, null);
		for(String[] table : new String[][] {{"SMS", "SMS_Attachment"}, {"Notes", "Note_Attachment"}}) {
			Cursor c;
			try {
				c = mdb.query(table[0], new String[] {table[1], "Pid"}, null, null, null, null, null);
			} catch (SQLiteException e) {
				continue; //no reply or note written yet
			}
			while (c.moveToNext()) {
				String a = c.getString(0);
				if(a == null || a.length() <= position)
					continue;
				ContentValues values = new ContentValues();
				values.put(table[1], a.substring(0, position) + (keep ? "0" : "") + a.substring(position + 1));
				mdb.update(table[0], values, "Pid=?", new String[] {Long.toString(c.getLong(1))});
			}
			c.close();
		}
		mdb.close();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(id == 1) {
			builder.setItems(new CharSequence[] {"Notes", "SMS Replies"}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					startActivity(new Intent(first.this, item == 0 ? notes.class : autotext.class));
				}
			});
			return builder.create();
		}
		builder.setTitle("Modify");
		builder.setItems(new CharSequence[] {"Edit", "Delete", "Remove Attachments"}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Profile p = profiles.get(itemposition);
				if(item == 0) {
					Intent edit = edit_intent("old", p);
					edit.putExtra("lat", p.lat);
					edit.putExtra("longi", p.longi);
					edit.putExtra("hour", p.hour);
					edit.putExtra("minute", p.minute);
					edit.putExtra("hour2", p.hour2);
					edit.putExtra("minute2", p.minute2);
					boolean[] days = new boolean[7];
					for(int i = 0; i < 7; i++)
						days[i] = p.days.charAt(i) == '1';
					edit.putExtra("days", days);
					startActivityForResult(edit, 1);
				} else if(item == 1) {
					p.active = 0;
					set_alarms(p, itemposition);
					SQLiteDatabase mdb = openOrCreateDatabase("iRinger_Profiles", MODE_PRIVATE, null);
					mdb.delete("RProfiles", "Pid=?", new String[] {Long.toString(p.pid)});
					mdb.close();
					shift_attachments(itemposition, false);
					//keep "current" on the same profile, or on none when it was deleted
					if(current_p >= itemposition) {
						current_p = current_p == itemposition ? -2 : current_p - 1;
						getSharedPreferences("bootset", 0).edit().putInt("current", current_p).commit();
					}
					fill_list();
				} else {
					shift_attachments(itemposition, true);
				}
			}
		});
		return builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK)
			return;
		Bundle b = data.getExtras();
		ContentValues values = new ContentValues();
		values.put("Profile_Name", b.getString("key"));
		values.put("Ringer", b.getString("key2"));
		values.put("Lattitude", b.getDouble("lattitude"));
		values.put("Longitude", b.getDouble("longitude"));
		values.put("Hour", b.getInt("hour"));
		values.put("Minute", b.getInt("minute"));
		values.put("Hour2", b.getInt("hour2"));
		values.put("Minute2", b.getInt("minute2"));
		String days = "";
		for(boolean day : b.getBooleanArray("days"))
			days += day ? "1" : "0";
		values.put("Days", days);
		values.put("Wifi", b.getInt("wi"));
		values.put("Blue", b.getInt("blue"));
		values.put("Air", b.getInt("air"));
		if(requestCode == 0) {
			values.put("Active", 1);
			values.put("Pid", new Random().nextLong());
			SQLiteDatabase mdb = openOrCreateDatabase("iRinger_Profiles", MODE_PRIVATE, null);
			mdb.insert("RProfiles", null, values);
			mdb.close();
		} else {
			update(values, profiles.get(itemposition));
		}
		fill_list();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home: fill_list(); return true;
		case R.id.settings: startActivity(new Intent(this, settings.class)); return true;
		case R.id.helpp: startActivity(new Intent(this, help.class)); return true;
		case R.id.quit: quit(this); return true;
		default: return super.onOptionsItemSelected(item);
		}
	}

	/** Stops the location check, cancels its 5-minute alarm and closes every screen. */
	static void quit(Context context) {
		context.stopService(new Intent(context, checkLocationStatus.class));
		PendingIntent pending = PendingIntent.getBroadcast(context, 12005, new Intent(context, change_settings.class), PendingIntent.FLAG_CANCEL_CURRENT);
		((AlarmManager) context.getSystemService(ALARM_SERVICE)).cancel(pending);
		context.sendBroadcast(new Intent("exit"));
	}

	/** Closes the activity when the quit menu broadcasts "exit". */
	static void close_on_exit(final Activity activity) {
		activity.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				activity.finish();
			}
		}, new IntentFilter("exit"));
	}

	public class PAdapter extends BaseAdapter {
		public int getCount() {
			return profiles.size();
		}

		public Object getItem(int position) {
			return profiles.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View v, ViewGroup parent) {
			if(v == null)
				v = getLayoutInflater().inflate(R.layout.list, parent, false);
			Profile p = profiles.get(position);
			if(position == current_p)
				v.setBackgroundResource(R.drawable.highlightbar);
			else
				v.setBackgroundResource(position == 0 ? R.drawable.homebackgroundrounded : R.drawable.homebackgroundbox);
			((TextView) v.findViewById(R.id.label)).setText(p.name);
			String where = "Lattitude: " + Math.floor(p.lat * 10000)/10000 + "    Longitude: " + Math.floor(p.longi * 10000)/10000;
			if(p.hour > -1) {
				where = String.format("%d:%02d - %d:%02d ", p.hour, p.minute, p.hour2, p.minute2);
				String[] names = {"Mon", "Tues", "Wed", "Thur", "Fri", "Sat", "Sun"};
				for(int i = 0; i < 7; i++)
					if(p.days.charAt(i) == '1')
						where += " " + names[i];
			}
			((TextView) v.findViewById(R.id.label3)).setText(where);
			((TextView) v.findViewById(R.id.label2)).setText(p.ringer);
			((CheckBox) v.findViewById(R.id.p_check)).setChecked(p.active == 1);
			return v;
		}
	}
}
