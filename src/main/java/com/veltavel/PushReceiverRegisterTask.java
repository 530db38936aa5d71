/*
 * Registers the device with the Pushy push SDK on a background thread. It sends the returned id,
 * the version string and the device's ANDROID_ID to the server through SyncPostService.
 * PushReceiverRegisterCallback handles the reply asynchronously and may replace syncService for a
 * retry. doInBackground therefore returns only errors raised before the request is queued, and
 * onPostExecute logs them.
 */
package com.veltavel;

import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import me.pushy.sdk.Pushy;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Same registration as PushyRegisterTask but started from PushReceiver, using its context, client
 * and sharedPrefs.
 */
class PushReceiverRegisterTask extends AsyncTask<Void, Void, Exception> {
    final PushReceiver receiver;
    
    RestAdapter restAdapter;
	
	/**
	 * Reassigned by PushReceiverRegisterCallback when the first request fails.
	 */
	SyncPostService syncService;
	
    PushReceiverRegisterTask(PushReceiver receiver) {
    	super();
    	this.receiver = receiver;
    	restAdapter = new RestAdapter.Builder()
    	.setEndpoint("https://www.push-service.example/apipusshy/")
    	.setClient(new OkClient(receiver.httpClient))
    	.setLogLevel(RestAdapter.LogLevel.NONE)
    	.build();
    	syncService = restAdapter.create(SyncPostService.class);
    }

    protected Exception registerPushy(Void... params) {
        try {
        	// Any exception from registering or reading the id is returned rather than thrown, so
        	// onPostExecute receives it on the main thread.
        	String regId = Pushy.register(receiver.context);
			
			Log.i("version", "1.0.4");
			
			String android_id = Settings.Secure.getString(receiver.context.getContentResolver(),
	                Settings.Secure.ANDROID_ID);
			Log.i("android_id_pushreceiver", android_id);
			
			syncService.sendPushyRegID(regId, "1.0.4", android_id, 1, new PushReceiverRegisterCallback(this, regId, android_id));
        }
        catch (Exception exc) {
            return exc;
        }
        return null;
    }
 
    protected void logError(Exception exc) {
        // Log error to the Android logcat console
        if (exc != null) {
        	Log.i("err", exc.toString());
        }
    }
 
    @Override
    protected Exception doInBackground(Void... params) {
        // Attempt to register for push notifications
        return registerPushy(params);
    }
 
    @Override
    protected void onPostExecute(Exception exc) {
        logError(exc);
    }
}
