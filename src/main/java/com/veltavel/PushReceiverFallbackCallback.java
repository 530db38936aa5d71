/*
 * Handles the second registration attempt that PushReceiverRegisterCallback sends after its first
 * request fails. A reply with success 1 records the device as registered, along with the version
 * string. A reply with error 1 shows its error message as a toast and records the device as not
 * registered. A transport failure also records not registered. All state is written through the
 * parent's task to the receiver's sharedPrefs.
 */
package com.veltavel;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PushReceiverFallbackCallback implements Callback<JsonObject> {
	final PushReceiverRegisterCallback parent;
	PushReceiverFallbackCallback(PushReceiverRegisterCallback parent) {
		this.parent = parent;
	}

	public void handleResponse(JsonObject result, Response response) {
		Log.i("success", "true");
		if(result!=null)
		{
			if(result.get("success").getAsInt()==1)
			{
				Log.i("success", result.get("success_msg").getAsString());
				parent.task.receiver.sharedPrefs.putString("isPushyRegister", "yes");
				parent.task.receiver.sharedPrefs.putString("app_version", "1.0.4");
			}
			else if(result.get("error").getAsInt()==1)
			{
				Toast.makeText(parent.task.receiver.context, result.get("error_msg").getAsString(), Toast.LENGTH_SHORT).show();
				Log.i("error", result.get("error_msg").getAsString());
				parent.task.receiver.sharedPrefs.putString("isPushyRegister", "no");
			}
		}
    }
	
	 @Override
    public void failure(RetrofitError error) {
      Log.i("retrofit error", String.valueOf(error.getLocalizedMessage()));
      parent.task.receiver.sharedPrefs.putString("isPushyRegister", "no");
    }

	@Override
	public void success(JsonObject json, Response response) {
		handleResponse(json, response);
	}
}
