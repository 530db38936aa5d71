package com.veltavel;

import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import me.pushy.sdk.Pushy;

/**
 * Registers with Pushy off the main thread and hands the id to the server; any exception is only
 * logged.
 */
public class PushyRegisterTask extends AsyncTask<Void, Void, Exception> {
    /**
     * Pushy.register blocks, so it must stay in doInBackground.
     */
    protected Exception registerPushy(Void... params) {
        try {
            // Register the device for push notifications
        	
        	String regId = Pushy.register(PhoThuTaw.appContext);
			
			String android_id = Settings.Secure.getString(PhoThuTaw.appContext.getContentResolver(),
	                Settings.Secure.ANDROID_ID);
			Log.i("android_id", android_id);
			Log.i("version name", "1.0.4");
			// Send the registration id to the server
			
			PhoThuTaw.postService.sendPushyRegID(regId, "1.0.4", android_id, 1, new PushyRegisterCallback(PushyRegisterTask.this, regId, android_id));
        }
        catch (Exception exc) {
            // Return exc to onPostExecute
            return exc;
        }
 
        // Success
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
