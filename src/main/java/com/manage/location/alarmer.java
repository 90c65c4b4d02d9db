package com.manage.location;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class alarmer extends BroadcastReceiver {
	
	SharedPreferences.Editor tempp;
	SharedPreferences message;
	String notiupdate;
	boolean note=false,speak=false;
	String notiupdate2="";
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		PowerManager pm=(PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "check");
		wl.acquire();
		
		SharedPreferences boot_profile=context.getSharedPreferences("bootset", 0);
		speak=boot_profile.getBoolean("speak", false);
		AlarmManager manage=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		final Bundle stuff=intent.getBundleExtra("stuff");
		SharedPreferences alarm_status=context.getSharedPreferences("alarmset", 0);
		SharedPreferences.Editor tempprofile=alarm_status.edit();
		message=context.getSharedPreferences("message", 0);
		tempp=message.edit();
		
		if(stuff.getString("order").equals("first") && stuff.getString("fire").equals("yes"))
		{
			tempprofile.putString("alarm", "Running");
			tempprofile.commit();
			
			PendingIntent pending=PendingIntent.getBroadcast(context, 12005, new Intent(context, change_settings.class), PendingIntent.FLAG_CANCEL_CURRENT);
			manage.cancel(pending);
			
			Intent pause=new Intent("com.example.android.apis.FOREGROUND");
			pause.putExtra("alarming", "check");
			pause.setClass(context, checkLocationStatus.class);
			context.startService(pause);
			
			Intent serviceintent=new Intent(context, individual_profile.class);
			serviceintent.putExtra("ringer", stuff.getString("ringer"));
			serviceintent.putExtra("air", stuff.getInt("air"));
			serviceintent.putExtra("blue", stuff.getInt("blue"));
			serviceintent.putExtra("wifi", stuff.getInt("wifi"));
			context.startService(serviceintent);
			
			SharedPreferences.Editor t2=context.getSharedPreferences("bootset", 0).edit();
			t2.putBoolean("dismiss", false);
			t2.putInt("current", stuff.getInt("position"));
			t2.commit();
			
			Intent iupdate=new Intent("current_profile_ui");
			iupdate.putExtra("current_p", stuff.getInt("position"));
			context.sendBroadcast(iupdate);
			
			notiupdate=stuff.getString("name");
			tempp.putString("prof", stuff.getString("name"));
			tempp.putInt("type", 1);
			tempp.commit();
			
			check_note_attachments(context, stuff.getInt("position"));
			
			final Timer timer=new Timer();
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					notifyT(context, notiupdate, stuff.getInt("position"), notiupdate2);
					timer.cancel();
				}
			}, 1000);
		}
		else if(stuff.getString("order").equals("second") && stuff.getString("fire").equals("yes"))
		{
			tempprofile.putString("alarm", "none");
			tempprofile.commit();
			
			Intent pmanage=new Intent(context, change_settings.class);
			pmanage.putExtra("alarming", "run");
			PendingIntent pending=PendingIntent.getBroadcast(context, 12005, pmanage, PendingIntent.FLAG_UPDATE_CURRENT);
			manage.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000, pending);
		}
		
		//hold the wake lock as long as the lock flag is set
		change_settings.release_when_unlocked(boot_profile, wl);
		
	}
	
	
	//posts the notification of a profile that became current, for checkLocationStatus and first
	void show_profile(Context context, String name, int position)
	{
		message=context.getSharedPreferences("message", 0);
		tempp=message.edit();
		speak=context.getSharedPreferences("bootset", 0).getBoolean("speak", false);
		check_note_attachments(context, position);
		notifyT(context, name, position, notiupdate2);
	}
	
	void check_note_attachments(Context context,int position)
	{
		List<String> note_names = new ArrayList<String>();
		List<String> notes=new  ArrayList<String>();
		List<String> note_attach = new  ArrayList<String>();
		
		SQLiteDatabase mdb2=null;
		try{
			mdb2 = context.openOrCreateDatabase("iRinger_Profiles", Context.MODE_PRIVATE, null);
			Cursor c = mdb2.query("Notes", null, null, null, null, null, null);
			
			int column1 = c.getColumnIndex("Note_Name");
	        int column2 = c.getColumnIndex("Note");
	        int column3 = c.getColumnIndex("Note_Attachment");
	        if (c.moveToFirst()) {
	            do {
	            	note_names.add(c.getString(column1));
			    	notes.add(c.getString(column2));
			    	note_attach.add(c.getString(column3));	
	            } while (c.moveToNext()); 
	        }
	        c.close();
		}
		catch(SQLiteException e)
		{
			
		}
		catch(NullPointerException e)
		{
			
		}
		
		
		
        
		if(mdb2 != null) mdb2.close();
		
		
		
		
		for(int j=0;j<note_attach.size();j++)
		{
			String a=note_attach.get(j);
			for(int i=0;i<a.length();i++)
			{
				
				if(i==position)
				{
					
					if(Integer.parseInt(a.substring(i, i+1))==1)
						{
						tempp.putString("mess", notes.get(j));
						note=true;
						notiupdate2=notes.get(j);
						break;
						}
					
				}
				
			}
		}
		
	}
	
	
	//profile update notification
	void notifyT(Context context,String content,int position,String note_mess)
    {
		
		NotificationManager temp=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon2;
        CharSequence tickerText = "Profile Update";
        long when = System.currentTimeMillis();
        AudioManager check = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Notification notification=new Notification(icon, tickerText, when);
        Intent notificationIntent ;
        if(note==true)
        {
        notificationIntent = new Intent(context, notified.class);
        
        
        TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if(speak==true&& check.getRingerMode()==AudioManager.RINGER_MODE_NORMAL && tele.getCallState()==TelephonyManager.CALL_STATE_IDLE){
			
				Intent sp=new Intent(context,speak.class);
				sp.putExtra("speech", note_mess);
				context.startService(sp);
		}
		else
		{
			  notification.defaults |=Notification.DEFAULT_SOUND;
		      notification.defaults |= Notification.DEFAULT_VIBRATE;
		      notification.defaults |= Notification.DEFAULT_LIGHTS;
		}
        }
        else
        	notificationIntent = new Intent(context, first.class);
        
        PendingIntent contentIntent = PendingIntent.getActivity(context, 12006, notificationIntent, 0);
        RemoteViews rview=new RemoteViews(context.getPackageName(),R.layout.custom_notification);
    	rview.setImageViewResource(R.id.image,R.drawable.icon2);
        rview.setTextViewText(R.id.text, content);
        if(note==true)
        {
        	if(note_mess!=null && note_mess.length()>20)
        		rview.setTextViewText(R.id.text2, "Note: "+note_mess.subSequence(0, 20)+"...");
        	else
        		rview.setTextViewText(R.id.text2, "Note: "+note_mess);
        }
        else
        	rview.setTextViewText(R.id.text2, message.getInt("type", 0)==0 ? "Location Profile" : "Time Profile");	
        
        Time now=new Time();
        now.setToNow();
        
    	rview.setTextViewText(R.id.text3,now.format("%l:%M %p"));
    	
    	if(fill_reply(position,context))
    	rview.setTextViewText(R.id.text4,"SMS Reply: On");
    	else
    		rview.setTextViewText(R.id.text4,"SMS Reply: Off");
    	tempp.commit();
    	
        notification.contentView=rview;
        notification.contentIntent = contentIntent;
        temp.notify(R.string.app_name, notification);  	
    	
    }
	
	boolean fill_reply(int current_p,Context context)
	{
		List<String> sms_names = new ArrayList<String>();
		List<String> sms=new  ArrayList<String>();
		List<String> sms_attach = new  ArrayList<String>();
		
		SQLiteDatabase mdb2=null;
		try{
			mdb2 = context.openOrCreateDatabase("iRinger_Profiles", Context.MODE_PRIVATE, null);
			Cursor c = mdb2.query("SMS", null, null, null, null, null, null);
			
			int column1 = c.getColumnIndex("SMS_Name");
	        int column2 = c.getColumnIndex("SMS");
	        int column3 = c.getColumnIndex("SMS_Attachment");
	        if (c.moveToFirst()) {
	            do {
	            	sms_names.add(c.getString(column1));
			    	sms.add(c.getString(column2));
			    	sms_attach.add(c.getString(column3));	
	            } while (c.moveToNext()); 
	        }
	        c.close();
		}
		catch(SQLiteException e)
		{
			
		}
		catch(NullPointerException e)
		{
			
		}
		
		
        
		if(mdb2 != null) mdb2.close();
		

		for(int j=0;j<sms_attach.size();j++)
		{
			String a=sms_attach.get(j);
			
			for(int i=0;i<a.length();i++)
			{
				
				if(i==current_p)
				{
					
					if(Integer.parseInt(a.substring(i, i+1))==1)
						{
						tempp.putBoolean("sms", true);
						return true;
						}
					
				}
				
			}
		}
		tempp.putBoolean("sms", false);
		return false;
		
	}
	
}
