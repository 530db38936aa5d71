/*
 * Receives the server's reply to the registration that PushReceiverRegisterTask sends. It records
 * the outcome in the receiver's sharedPrefs under isPushyRegister and writes the version string on
 * success.
 */
package com.veltavel;

import android.util.Log;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

class PushReceiverRegisterCallback implements Callback<JsonObject> {
	final PushReceiverRegisterTask task;
    /**
     * Kept so that a failed request can be sent again with the same ids.
     */
    final String pushyId, androidId;
	PushReceiverRegisterCallback(PushReceiverRegisterTask task, String pushyId, String androidId) {
		this.task = task;
		this.pushyId = pushyId; this.androidId = androidId;
	}

	public void handleResponse(JsonObject result, Response response) {
		if(result!=null)
		{
			if(result.get("success").getAsInt()==1)
			{
				Log.i("success", result.get("success_msg").getAsString());
				task.receiver.sharedPrefs.putString("isPushyRegister", "yes");
				task.receiver.sharedPrefs.putString("app_version", "1.0.4");
			}
			else if(result.get("error").getAsInt()==1)
			{
				Log.i("error", result.get("error_msg").getAsString());
				task.receiver.sharedPrefs.putString("isPushyRegister", "no");
			}
		}
    }
	
   /**
    * A transport failure makes one retry. A fresh adapter with the same endpoint and client
    * replaces the task's syncService, and PushReceiverFallbackCallback handles the second reply,
    * which is not retried again.
    */
   @Override
   public void failure(RetrofitError error) {
    	
    	RestAdapter retrofit = new RestAdapter.Builder()
		.setEndpoint("https://www.push-service.example/apipusshy/")
		.setLogLevel(RestAdapter.LogLevel.NONE)
		.setClient(new OkClient(task.receiver.httpClient))
		.build();
		
		task.syncService = retrofit.create(SyncPostService.class);
		task.syncService.sendPushyRegID(pushyId, "1.0.4", androidId, 1, new PushReceiverFallbackCallback(PushReceiverRegisterCallback.this));
    }

	@Override
	public void success(JsonObject json, Response response) {
		handleResponse(json, response);
	}
}
