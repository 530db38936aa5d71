/*
 * Handles the retry that PushyRegisterCallback sends after its first registration request fails,
 * recording the outcome in the static PhoThuTaw.sharedPrefs. Success 1 stores isPushyRegister as
 * yes along with the version string. Error 1 or a transport failure stores no. A reply with
 * neither flag set changes nothing.
 */
package com.veltavel;

import android.util.Log;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PushyFallbackCallback implements Callback<JsonObject> {
	final PushyRegisterCallback parent;
	PushyFallbackCallback(PushyRegisterCallback parent) {
		this.parent = parent;
	}

	public void handleResponse(JsonObject result, Response response) {
		Log.i("success", "true");
		if(result!=null)
		{
			if(result.get("success").getAsInt()==1)
			{
				Log.i("success", result.get("success_msg").getAsString());
				PhoThuTaw.sharedPrefs.putString("isPushyRegister", "yes");
				PhoThuTaw.sharedPrefs.putString("app_version", "1.0.4");
			}
			else if(result.get("error").getAsInt()==1)
			{
				Log.i("error", result.get("error_msg").getAsString());
				PhoThuTaw.sharedPrefs.putString("isPushyRegister", "no");
			}
		}
    }
	
	@Override
	public void failure(RetrofitError error) {
      Log.i("retrofit error", String.valueOf(error.getLocalizedMessage()));
      PhoThuTaw.sharedPrefs.putString("isPushyRegister", "no");
    }

	@Override
	public void success(JsonObject json, Response response) {
		handleResponse(json, response);
	}
}
