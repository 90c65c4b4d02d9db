package com.manage.location;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host: starts the launcher activity `first` under Robolectric and plays one action per
 * line of the file named by -Dactions (see README). It starts the activities and services the app
 * asks for, hands results back, fires alarms, moves the location and delivers SMS and boot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	final Map<ActivityController<? extends Activity>, Object[]> callers = new HashMap<>();
	final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** The TTS data check's answer. */
	int voice = android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS;
	/** The last speech engine that was told it is ready. */
	Object ready;

	@Test
	public void run() throws Exception {
		launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("actions")))) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			act(line.trim());
		}
	}

	void launch() {
		screens.add(Robolectric.buildActivity(first.class).setup());
		settle();
	}

	Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	void act(String line) throws Exception {
		String[] w = line.split(" ", 2);
		String rest = w.length > 1 ? w[1] : "";
		String[] a = rest.split(" ");
		switch (w[0]) {
		case "tap": view(rest).performClick(); break;
		case "type": ((TextView) view(a[0])).setText(rest.substring(a[0].length()).trim()); break;
		case "pick": ((AdapterView<?>) view(a[0])).setSelection(Integer.parseInt(a[1])); break;
		case "item": case "long": {
			ListView list = (ListView) find(top().getWindow().getDecorView(), v -> v instanceof ListView && v.isShown());
			int i = Integer.parseInt(a[0]);
			// a long press left unconsumed is also a tap
			if (w[0].equals("item") || !list.getOnItemLongClickListener().onItemLongClick(list, null, i, i))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			break;
		}
		case "dialog": dialog(rest); break;
		case "time": {
			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateTime(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		}
		case "menu": shadowOf(top()).clickMenuItem(app.getResources().getIdentifier(rest, "id", app.getPackageName())); break;
		case "back": {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
				dialog.onBackPressed();
			else
				top().onBackPressed();
			break;
		}
		case "fire": fire(rest); break;
		case "location": {
			LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
				Location spot = new Location(provider);
				spot.setLatitude(Double.parseDouble(a[0]));
				spot.setLongitude(Double.parseDouble(a[1]));
				spot.setTime(System.currentTimeMillis());
				shadowOf(lm).setProviderEnabled(provider, true);
				shadowOf(lm).simulateLocation(spot);
			}
			break;
		}
		case "sms": {
			String[] parts = rest.substring(a[0].length()).trim().split("\\|");
			Object[] pdus = new Object[parts.length];
			for (int i = 0; i < parts.length; i++)
				pdus[i] = pdu(a[0], parts[i]);
			app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
			settle();
			Thread.sleep(1600);
			break;
		}
		case "notification": shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send(); break;
		case "boot": app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); break;
		case "show": System.out.println(show()); break;
		case "shot": {
			View decor = top().getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream(rest)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		}
		default: throw new IllegalArgumentException("unknown action: " + line);
		}
		settle();
	}

	/** A view of the top screen (or its open dialog) by id name or by its text. */
	View view(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (View root : new View[] {dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, top().getWindow().getDecorView()}) {
			View v = root == null ? null : find(root, x -> (id != 0 && x.getId() == id) || (x instanceof TextView && ((TextView) x).getText().toString().equals(name)));
			if (v != null)
				return v;
		}
		throw new IllegalArgumentException("no view " + name);
	}

	static View find(View v, java.util.function.Predicate<View> test) {
		if (test.test(v))
			return v;
		if (v instanceof ViewGroup && !(v instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps a dialog button or list item by its text, or a list item by its number. */
	void dialog(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
			Button button = dialog.getButton(which);
			if (button != null && button.getText().toString().equals(name)) {
				button.performClick();
				return;
			}
		}
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(String.valueOf(i)) || name.equals(String.valueOf(list.getItemAtPosition(i))))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Fires the next due alarm (of the named receiver, if given) and sets it again when it repeats. */
	void fire(String receiver) throws Exception {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm next = null;
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
			if ((receiver.isEmpty() || target(alarm).equals(receiver)) && (next == null || alarm.getTriggerAtMs() < next.getTriggerAtMs()))
				next = alarm;
		if (next == null)
			throw new IllegalStateException("no alarm " + receiver);
		am.cancel(next.operation);
		if (next.getIntervalMs() > 0)
			am.setRepeating(next.getType(), next.getTriggerAtMs() + next.getIntervalMs(), next.getIntervalMs(), next.operation);
		next.operation.send();
		settle();
		Thread.sleep(1100);
		settle();
		Thread.sleep(1600);
	}

	static String target(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName().substring(1);
	}

	/** An SMS-DELIVER PDU from sender with the text in UCS-2. */
	static byte[] pdu(String sender, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		String digits = sender.replace("+", "");
		pdu.write(0);
		pdu.write(4);
		pdu.write(digits.length());
		pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
		String semi = digits.length() % 2 == 1 ? digits + "F" : digits;
		for (int i = 0; i < semi.length(); i += 2)
			pdu.write(Integer.parseInt("" + semi.charAt(i + 1) + semi.charAt(i), 16));
		pdu.write(0);
		pdu.write(8);
		pdu.writeBytes(new byte[] {0x42, 0x21, 0x42, 0x21, 0x00, 0x00, 0x00});
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}

	/** Runs what the app asked of its host until nothing more is asked. */
	void settle() {
		for (boolean busy = true; busy; ) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			org.robolectric.shadows.ShadowActivity.IntentForResult next = screens.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
			if (next != null) {
				busy = true;
				open(next.intent, next.requestCode);
			}
			for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
				Activity activity = c.get();
				if (activity.isFinishing()) {
					busy = true;
					screens.remove(c);
					c.pause().stop().destroy();
					Object[] caller = callers.remove(c);
					if (caller != null && (int) caller[1] >= 0 && !((Activity) caller[0]).isFinishing())
						shadowOf((Activity) caller[0]).callOnActivityResult((int) caller[1], shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				}
			}
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
				String name = intent.getComponent().getClassName();
				ServiceController<? extends Service> c = services.get(name);
				if (c == null)
					services.put(name, c = Robolectric.buildService(cls(intent), intent).create());
				c.withIntent(intent).startCommand(0, 0);
			}
			android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
			if (tts != null && tts != ready) { // the speech engine reports it is ready, as a device's does
				ready = tts;
				busy = true;
				shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
			}
			for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; busy = true)
				stop(intent.getComponent().getClassName());
			for (String name : new ArrayList<>(services.keySet()))
				if (shadowOf(services.get(name).get()).isStoppedBySelf())
					stop(name);
		}
	}

	void stop(String name) {
		ServiceController<? extends Service> c = services.remove(name);
		if (c != null)
			c.destroy();
	}

	@SuppressWarnings("unchecked")
	static <T> Class<T> cls(Intent intent) {
		try {
			return (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	void open(Intent intent, int code) {
		if (android.speech.tts.TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(intent.getAction())) {
			shadowOf(top()).callOnActivityResult(code, voice, new Intent());
			return;
		}
		if (intent.getComponent() == null) {
			System.out.println("(no activity here for " + intent.getAction() + ")");
			return;
		}
		Activity caller = top();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls(intent), intent).setup();
		screens.add(c);
		callers.put(c, new Object[] {caller, code});
	}

	/** What the user can see and what the app changed on the phone. */
	String show() {
		StringBuilder out = new StringBuilder(screens.isEmpty() ? "no screen open: the app was closed\n" : "screen " + top().getClass().getSimpleName() + ":\n");
		if (!screens.isEmpty())
			texts(top().getWindow().getDecorView(), out, "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog:\n");
			texts(dialog.getWindow().getDecorView(), out, "  ");
		}
		out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			out.append("notification:\n");
			texts(n.contentView.apply(app, new FrameLayout(app)), out, "  ");
		}
		out.append("ringer mode: ").append(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode())
				.append(" (0 silent, 1 vibrate, 2 normal)\nwi-fi: ").append(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled())
				.append("\nbluetooth: ").append(BluetoothAdapter.getDefaultAdapter().isEnabled())
				.append("\nairplane mode: ").append(android.provider.Settings.Global.getInt(app.getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		out.append("\nsms sent: ").append(sms == null ? "none" : sms.getDestinationAddress() + " \"" + sms.getText() + "\"");
		android.speech.tts.TextToSpeech talker = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
		out.append("\nspoken: ").append(talker == null ? "nothing" : shadowOf(talker).getLastSpokenText());
		out.append("\nalarms:\n");
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			out.append("  ").append(target(alarm)).append(" at ").append(new java.util.Date(alarm.getTriggerAtMs()))
					.append(alarm.getIntervalMs() > 0 ? ", every " + alarm.getIntervalMs() / 60000 + " min" : "").append('\n');
		return out.toString();
	}

	static void texts(View v, StringBuilder out, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null && !(v instanceof android.widget.Spinner)) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getCount(); i++) {
				out.append(indent).append("[").append(i).append("]").append(list instanceof ListView && ((ListView) list).isItemChecked(i) ? " (checked)" : "").append('\n');
				texts(list.getAdapter().getView(i, null, (ViewGroup) list), out, indent + "    ");
			}
		} else if (v instanceof android.widget.Spinner) {
			out.append(indent).append(((android.widget.Spinner) v).getSelectedItem()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out, indent);
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof CheckBox) {
			out.append(indent).append(v instanceof Button && !(v instanceof CheckBox) ? "[" + ((TextView) v).getText() + "]" : ((TextView) v).getText())
					.append(v instanceof CheckBox ? (((CheckBox) v).isChecked() ? " (x)" : " ( )") : "").append('\n');
		}
	}
}
