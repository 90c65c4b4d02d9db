package com.manage.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Each task of the app, driven through the launcher screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	final Application app = RuntimeEnvironment.getApplication();
	final Start host = new Start();

	@Before
	public void open() {
		host.launch();
	}

	void run(String... actions) throws Exception {
		for (String action : actions)
			host.act(action);
	}

	/** Rows of a query as "a,b;c,d;". */
	String query(String sql) {
		SQLiteDatabase db = app.openOrCreateDatabase("iRinger_Profiles", 0, null);
		Cursor c = db.rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++)
				rows.append(i > 0 ? "," : "").append(c.getString(i));
			rows.append(';');
		}
		c.close();
		db.close();
		return rows.toString();
	}

	void location_profile(String name, String place) throws Exception {
		run("tap button_new_profile", "type searchText " + name, "type enterAddress " + place, "tap save_loc", "tap save_profile");
	}

	void time_profile(String name) throws Exception {
		run("tap button_new_profile", "type searchText " + name, "pick spinner 1", "tap time_profile", "tap picktime", "time 9 30",
				"tap duration", "time 11 0", "tap days_of_week", "dialog Monday", "dialog Wednesday", "dialog OK", "tap save_profile");
	}

	void attach(boolean note, String name, String text, int... profiles) throws Exception {
		String kind = note ? "note" : "sms";
		run("tap More", note ? "dialog Notes" : "dialog SMS Replies", note ? "tap button_new_note" : "tap button_sms_note",
				"type " + kind + "_name " + name, "type " + kind + "_message " + text, "tap Save");
		for (int profile : profiles)
			run("dialog " + profile);
		run("dialog OK", "back");
	}

	/** Runs actions while a location check holds the lock flag, which it clears after 6 s; returns the time taken. */
	long locked(String... actions) throws Exception {
		final SharedPreferences bootset = prefs("bootset");
		bootset.edit().putString("wakelock", "Lock").commit();
		new Thread(() -> {
			try {
				Thread.sleep(6000);
			} catch (InterruptedException e) {
			}
			bootset.edit().putString("wakelock", "").commit();
		}).start();
		long start = System.currentTimeMillis();
		run(actions);
		return System.currentTimeMillis() - start;
	}

	SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	int ringer() {
		return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	String alarms() {
		StringBuilder names = new StringBuilder();
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			names.append(Start.target(alarm)).append(' ');
		return names.toString();
	}

	String screen() {
		return host.top().getClass().getSimpleName();
	}

	@Test
	public void newLocationProfileFromTypedAddress() throws Exception {
		run("tap button_new_profile", "type searchText Office", "type enterAddress Times Square", "tap save_loc", "tap airplane_check", "tap save_profile");
		assertEquals("Office,Silent,40.758,-73.9855,-1,1,1;", query("SELECT Profile_Name, Ringer, Lattitude, Longitude, Hour, Air, Active FROM RProfiles"));
	}

	@Test
	public void newLocationProfileFromCurrentLocation() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		run("tap button_new_profile", "type searchText Here", "tap currloc", "back");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false); // wi-fi comes up for 5 s first
		run("tap currloc", "tap currloc", "back");
		Thread.sleep(5500);
		host.settle();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		wifi.setWifiEnabled(true);
		run("tap currloc", "tap currloc", "location 48.8584 2.2945");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		run("tap save_profile");
		assertEquals("Here,48.8584,2.2945;", query("SELECT Profile_Name, Lattitude, Longitude FROM RProfiles"));
	}

	@Test
	public void newLocationProfileFromMapScreen() throws Exception {
		run("tap button_new_profile", "type searchText Paris", "tap addressmap", "tap addressmap_find");
		assertEquals("Enter an address, zip code or landmark", ShadowToast.getTextOfLatestToast());
		run("type enterAddress_map Atlantis", "tap addressmap_find");
		assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
		run("type enterAddress_map eiffel tower", "tap addressmap_find", "tap save_loc_map");
		assertEquals("Lattitude: 48.8584    Longitude: 2.2945", ((TextView) host.view("location")).getText().toString());
		run("tap save_profile");
		assertEquals("Paris,48.8584,2.2945;", query("SELECT Profile_Name, Lattitude, Longitude FROM RProfiles"));
	}

	@Test
	public void newTimeProfileArmsItsStartAndEndOnEachDay() throws Exception {
		time_profile("Gym");
		assertEquals("Gym,Vibrate,9,30,11,0,1010000;", query("SELECT Profile_Name, Ringer, Hour, Minute, Hour2, Minute2, Days FROM RProfiles"));
		assertEquals("change_settings alarmer alarmer alarmer alarmer ", alarms());
	}

	@Test
	public void timeProfileWithoutDaysIsRefused() throws Exception {
		run("tap button_new_profile", "type searchText Gym", "tap time_profile", "tap save_profile");
		assertEquals("No day(s) selected", ShadowToast.getTextOfLatestToast());
		assertEquals("profile_settings", screen());
		assertEquals("", query("SELECT * FROM RProfiles"));
	}

	@Test
	public void editKeepsTheProfileAndItsSettings() throws Exception {
		time_profile("Gym");
		run("long 0", "dialog Edit");
		assertEquals("Mon  Wed  ", ((TextView) host.view("days_selected")).getText().toString());
		run("tap picktime", "dialog Cancel", "type searchText Pool", "tap save_profile");
		assertEquals("Pool,Vibrate,9,1010000,1;", query("SELECT Profile_Name, Ringer, Hour, Days, Active FROM RProfiles"));
	}

	@Test
	public void tapTogglesAProfileAndItsAlarms() throws Exception {
		time_profile("Gym");
		run("item 0");
		assertEquals("0;", query("SELECT Active FROM RProfiles"));
		assertEquals("change_settings ", alarms());
		run("item 0");
		assertEquals("change_settings alarmer alarmer alarmer alarmer ", alarms());
	}

	@Test
	public void deleteAndRemoveAttachmentsKeepAttachmentsInStep() throws Exception {
		location_profile("Home", "Eiffel Tower");
		location_profile("Work", "Golden Gate");
		location_profile("Gym", "Central Park");
		attach(false, "Busy", "Call later", 0, 1);
		attach(true, "Milk", "Buy milk", 2);
		run("long 0", "dialog Delete");
		assertEquals("Work;Gym;", query("SELECT Profile_Name FROM RProfiles"));
		assertEquals("10;", query("SELECT SMS_Attachment FROM SMS"));
		assertEquals("01;", query("SELECT Note_Attachment FROM Notes"));
		run("long 0", "dialog Remove Attachments");
		assertEquals("00;", query("SELECT SMS_Attachment FROM SMS"));
	}

	@Test
	public void defaultProfileIsStoredInItsPrefs() throws Exception {
		run("tap Default Profile", "pick spinner 1", "tap bluetoothr", "tap save_profile");
		SharedPreferences d = prefs("d_profile");
		assertEquals("Vibrate 1 1", d.getString("ringer", "") + " " + d.getInt("blue", 0) + " " + d.getInt("wifi", 0));
		run("tap Default Profile");
		assertEquals("Ringer: Vibrate", ((android.widget.Spinner) host.view("spinner")).getSelectedItem());
	}

	@Test
	public void settingsSurviveReopening() throws Exception {
		run("menu settings", "item 0", "item 1", "item 2", "item 3", "back", "menu settings");
		assertEquals("Auto nowifi true false", prefs("bootset").getString("boot_start", "") + " " + prefs("wifiloc").getString("wifiloc", "")
				+ " " + prefs("bootset").getBoolean("speak", false) + " " + prefs("bootset").getBoolean("default_profile", true));
		android.widget.ListView list = (android.widget.ListView) host.view("settings_list");
		assertEquals("true false true false", list.isItemChecked(0) + " " + list.isItemChecked(1) + " " + list.isItemChecked(2) + " " + list.isItemChecked(3));
		host.voice = android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL;
		run("item 2", "item 2");
		assertFalse(list.isItemChecked(2));
		run("back");
		assertFalse(prefs("bootset").getBoolean("speak", true));
	}

	@Test
	public void helpShowsItsFourTexts() throws Exception {
		run("menu helpp");
		for (String id : new String[] {"defaultText", "createText", "homeText", "noteText"})
			assertTrue(((TextView) host.view(id)).getText().length() > 50);
	}

	@Test
	public void smsIsAnsweredOncePerSenderWithTheReplyOfTheCurrentProfile() throws Exception {
		location_profile("Work", "Golden Gate");
		attach(false, "Busy", "In a meeting", 0);
		run("sms +15550001 Hi");
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		run("location 37.8199 -122.4783", "fire change_settings", "sms +15550001 Hi");
		assertEquals("+15550001 In a meeting", sent());
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		run("sms +15550001 Again");
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		run("sms +15550002 Hello");
		assertEquals("+15550002 In a meeting", sent());
	}

	String sent() {
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sms.getDestinationAddress() + " " + sms.getText();
	}

	@Test
	public void noteOfTheProfileThatStartsReachesNotified() throws Exception {
		location_profile("Work", "Golden Gate");
		attach(true, "Milk", "Buy milk on the way home", 0);
		run("location 37.8199 -122.4783", "fire change_settings");
		assertTrue(host.show().contains("Note: Buy milk on the way ..."));
		run("notification");
		assertEquals("Buy milk on the way home", ((TextView) host.view("notifiedMessage")).getText().toString());
		run("tap Dismiss");
		assertTrue(host.show().contains("Location Profile"));
		assertTrue(prefs("bootset").getBoolean("dismiss", false));
		run("tap More", "dialog Notes", "long 0", "dialog Delete");
		assertEquals("notes", screen());
		assertEquals("", query("SELECT * FROM Notes"));
	}

	@Test
	public void locationCheckAppliesTheProfileOfThePlaceOrTheDefault() throws Exception {
		location_profile("Work", "Golden Gate");
		run("long 0", "dialog Edit", "pick spinner 1", "tap bluetoothr", "tap save_profile");
		assertTrue(locked("location 37.8199 -122.4783", "fire change_settings") < 6000);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(0, prefs("bootset").getInt("current", -2));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringer());
		assertTrue(android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("", prefs("bootset").getString("wakelock", ""));
		run("location 10 10", "fire change_settings");
		assertEquals(-1, prefs("bootset").getInt("current", -2));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());
		assertTrue(host.show().contains("Default Profile"));
	}

	@Test
	public void locationCheckSkipsInactiveProfilesAndRunningTimeProfiles() throws Exception {
		location_profile("Work", "Golden Gate");
		run("item 0", "location 37.8199 -122.4783", "fire change_settings");
		assertEquals(-1, prefs("bootset").getInt("current", -2));
		run("item 0");
		prefs("alarmset").edit().putString("alarm", "Running").commit();
		run("fire change_settings");
		assertEquals(-1, prefs("bootset").getInt("current", -2));
	}

	@Test
	public void timeProfileStartsAndHandsBackToTheLocationCheck() throws Exception {
		location_profile("Home", "Eiffel Tower");
		time_profile("Gym");
		assertTrue(locked("fire alarmer") < 6000);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		prefs("bootset").edit().putString("wakelock", "").commit();
		Thread.sleep(500);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("Running", prefs("alarmset").getString("alarm", ""));
		assertEquals(1, prefs("bootset").getInt("current", -2));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringer());
		assertFalse(alarms().contains("change_settings"));
		assertTrue(host.show().contains("Gym\n  Time Profile"));
		run("fire alarmer");
		assertEquals("none", prefs("alarmset").getString("alarm", ""));
		assertTrue(alarms().contains("change_settings"));
	}

	@Test
	public void bootArmsTheLocationCheckOnlyWhenStartAtBootIsOn() throws Exception {
		run("menu quit", "boot");
		assertEquals("", alarms());
		prefs("bootset").edit().putString("boot_start", "Auto").commit();
		run("boot");
		assertEquals("change_settings ", alarms());
	}

	@Test
	public void speaksTheNoteWhenSpeakIsOn() throws Exception {
		Locale.setDefault(Locale.UK);
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		location_profile("Work", "Golden Gate");
		attach(true, "Milk", "Buy milk", 0);
		run("location 37.8199 -122.4783", "fire change_settings");
		assertTrue(host.show().contains("spoken: nothing"));
		run("menu settings", "item 2", "back", "location 10 10", "fire change_settings", "location 37.8199 -122.4783", "fire change_settings");
		assertTrue(host.show().contains("spoken: Buy milk"));
		assertEquals(Locale.UK, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
		assertFalse(host.services.containsKey(speak.class.getName()));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		run("sms 5551 Running late|, start without me");
		assertTrue(host.show().contains("spoken: Message From.  5  5  5  1 .Running late, start without me.."));
		Robolectric.buildService(speak.class).create().get().onStart(null, 1);
	}

	@Test
	public void quitStopsTheCheckAndClosesEveryScreen() throws Exception {
		run("location 10 10", "fire change_settings", "tap More", "dialog Notes", "tap button_new_note", "menu quit");
		assertTrue(host.screens.isEmpty());
		assertEquals("{}", host.services.toString());
		assertEquals("", alarms());
	}
}
