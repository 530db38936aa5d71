/*
 * Receives the reply to the registration that PushyRegisterTask sends. It records the outcome in
 * the static PhoThuTaw.sharedPrefs, the same way PushyFallbackCallback does for the retry.
 */
package com.veltavel;

import android.util.Log;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

class PushyRegisterCallback implements Callback<JsonObject> {
	final PushyRegisterTask task;
	/**
	 * Held only so that failure can resend the same registration.
	 */
	final String pushyId, androidId;

	PushyRegisterCallback(PushyRegisterTask task, String pushyId, String androidId) {
		this.task = task;
		this.pushyId = pushyId; this.androidId = androidId;
	}

	public void handleResponse(JsonObject result, Response response) {
		if (result != null) {
			if (result.get("success").getAsInt() == 1) {
				Log.i("success int", result.get("success").getAsInt() + "");
				Log.i("success", result.get("success_msg").getAsString());
				PhoThuTaw.sharedPrefs.putString("isPushyRegister", "yes");
				PhoThuTaw.sharedPrefs.putString("app_version", "1.0.4");
			} else if (result.get("error").getAsInt() == 1) {
				Log.i("error", result.get("error_msg").getAsString());
				PhoThuTaw.sharedPrefs.putString("isPushyRegister", "no");
			}
		}
    }
	
   /**
    * On a transport failure, builds a new adapter for the same endpoint using PhoThuTaw.httpClient
    * and replaces the shared PhoThuTaw.postService with it. It then resends once;
    * PushyFallbackCallback handles that reply and does not retry.
    */
   @Override
   public void failure(RetrofitError error) {
    	  
    	RestAdapter retrofit = new RestAdapter.Builder()
		.setEndpoint("https://www.push-service.example/apipusshy/")
		.setLogLevel(RestAdapter.LogLevel.NONE)
		.setClient(new OkClient(PhoThuTaw.httpClient))
		.build();

		PhoThuTaw.postService = retrofit.create(SyncPostService.class);
		PhoThuTaw.postService.sendPushyRegID(pushyId, "1.0.4", androidId, 1, new PushyFallbackCallback(PushyRegisterCallback.this));
    }

	@Override
	public void success(JsonObject json, Response response) {
		handleResponse(json, response);
	}
}
