package com.manage.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that speaks the text given in the "speech" extra, then stops itself when an utterance
 * completes.
 */
public class speak extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener{
	
	TextToSpeech talker;
	String spoken;
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate(){ 
	    // Setting up the engine is asynchronous. onInit runs later, which is why speaking is
	    // delayed in onStart.
	    talker = new TextToSpeech(this, this);
	}

	public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int result;
            	
            talker.setOnUtteranceCompletedListener(this);
            // Uses the device locale when it is available at any level, and otherwise falls back
            // to US English.
            if(talker.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE) {
                result = talker.setLanguage(Locale.getDefault());
            }
            else {
                result = talker.setLanguage(Locale.US);
            }
        }
	}
	
	public void onDestroy(){ 
        super.onDestroy();
        if(talker != null){
            talker.stop();
            talker.shutdown();
        }
	}
	
	public void onStart(Intent intent, int startid) {

		// A restart of the sticky service brings no intent and nothing to speak.
		if(intent == null){ stopSelf(); return; }
		//Get the text to speak from the intent extra
		spoken = intent.getStringExtra("speech");
		final String text = spoken;
		
		//Speak after a delay of 1.5 seconds
		final Timer timer = new Timer();
	    TimerTask t;

	    // Runs on the Timer's own thread, not on the main thread.
	    t = new TimerTask() {
	       public void run() {
	    	   HashMap<String, String> params = new HashMap<String, String>();
	    	   params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speech");
	    	   talker.speak(text, TextToSpeech.QUEUE_FLUSH, params);
	    	   timer.cancel();
	       }
	    };
	   
	    // Waits 1500 ms so the engine set up in onCreate is likely ready. QUEUE_FLUSH drops
	    // anything still queued.
	    timer.schedule(t, 1500);
	}
	
	public void onUtteranceCompleted(String utteranceId) {
        stopSelf();
    }
}
