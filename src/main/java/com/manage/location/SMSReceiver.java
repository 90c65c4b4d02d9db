package com.manage.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class SMSReceiver extends BroadcastReceiver {

	SmsMessage[]textmsg;
	List<String> sms_names = new ArrayList<String>();
	List<String> sms=new  ArrayList<String>();
	List<String> sms_attach = new  ArrayList<String>();
	SmsManager smssend;
	String message_to_send;
	int current_p;
	boolean speak ;
	String sender="";
	
	@Override
	public void onReceive(Context context, Intent intent) { 
		
		speak = context.getSharedPreferences("bootset", 0).getBoolean("speak", false);

		String check_status=context.getSharedPreferences("bootset", 0).getString("already_booted","No");
		
		if(check_status.equals("Yes")){
			SharedPreferences sms_record = context.getSharedPreferences("smsrecord", 0);
			SharedPreferences.Editor tempsave=sms_record.edit();
			current_p=context.getSharedPreferences("bootset", 0).getInt("current",-5);
			
			if(current_p>-1){
				smssend= SmsManager.getDefault();
				fill_list(context);
				if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
					String message="";
					
					Bundle bundle = intent.getExtras();
					if(bundle != null){
						Object[] pdus = (Object[]) bundle.get("pdus");
						textmsg = new SmsMessage[pdus.length];
						String body="";
						
						for(int i=0; i<textmsg.length; i++){
							textmsg[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
							body+=textmsg[i].getMessageBody();
							message="Message From. "+getContactNameFromNumber(textmsg[i].getOriginatingAddress(),context) +"."+body+"..";
							
						}
						TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						
						if(speak==true && tele.getCallState()==TelephonyManager.CALL_STATE_IDLE){
							AudioManager check = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
							if(check.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
								Intent speech_intent=new Intent(context,speak.class);
								speech_intent.putExtra("speech", message);
								context.startService(speech_intent);
							}
						}
					}
					
					long time_lapsed=-1;
					for(int i=0; i<textmsg.length; i++)
					{
						
						if(sms_record.getLong(textmsg[i].getOriginatingAddress(),-1)>-1){
							time_lapsed = System.currentTimeMillis() - sms_record.getLong(textmsg[i].getOriginatingAddress(),-1);
						}
						
						//reply to the same sender at most once every 30 minutes
						if((time_lapsed>=1800000|| time_lapsed==-1) && find_reply(context)){
							smssend.sendTextMessage(textmsg[i].getOriginatingAddress(), null, message_to_send, null, null);
							tempsave.putLong(textmsg[i].getOriginatingAddress(), System.currentTimeMillis());
							
						}
					}
					tempsave.commit();
				}
			}
		}
	}

	void fill_list(Context context)
	{
		try{
		
		sms_names.clear();sms.clear();sms_attach.clear();
		SQLiteDatabase mdb2 = context.openOrCreateDatabase("iRinger_Profiles", Context.MODE_PRIVATE, null);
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
		mdb2.close();
		
		}
		catch(SQLiteException e)
		{
			
		}
		catch(NullPointerException e)
		{
			
		}
		
	}
	
	
	boolean find_reply(Context context)
	{
		
		for(int j=0;j<sms_attach.size();j++)
		{
			String a=sms_attach.get(j);
			for(int i=0;i<a.length();i++)
			{
				
				if(i==current_p)
				{
					
					if(Integer.parseInt(a.substring(i, i+1))==1)
						{
						message_to_send=sms.get(j);
						return true;
						}
					
				}
				
			}
		}
		return false;
		
		
	}
	
	
	
	private String getContactNameFromNumber(String numberString,Context context) {
		String temp="";
 
        String contactName = numberString;
        String[]FIELD={Phone.DISPLAY_NAME};
        try{
         Uri uri=Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numberString));

     Cursor c=context.getContentResolver().query(uri, FIELD, null, null,null);

     if(c.moveToFirst()){
         contactName=c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
         c.close();
         return contactName;
     }
     c.close();
     
        }
        catch(Exception e){}
        
        
        //no contact found: space out the digits so they are read one by one
        for(int i=0;i<numberString.length();i++)
        {
        	if(Character.isDigit(numberString.charAt(i)))
        		temp=temp+" "+numberString.charAt(i)+" ";
        	else
        		temp=temp+numberString.charAt(i);
        }
        return temp;
        
        
        
    }
	
}
