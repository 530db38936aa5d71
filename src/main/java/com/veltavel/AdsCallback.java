package com.veltavel;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AdsCallback implements Callback {
    final AdsActivity activity;

    AdsCallback(AdsActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(JsonObject json, Response response) {
        if (json != null) {
            activity.progressBar.setVisibility(View.GONE);
            activity.adsDescription = json.get("status").getAsString();
            activity.adsTitle = json.get("id").getAsString();
            activity.adsTargetUrl = json.get("picture").getAsString();
            activity.adsName = AdsActivity.getMimeTypeFromUrl(activity.adsTargetUrl);
            activity.adsText = json.get("target_url").getAsString();
            activity.adsExtra = json.get("name").getAsString();
            if (activity.adsDescription.equalsIgnoreCase("on")) {
                activity.exitAdsImage.setVisibility(View.VISIBLE);
                if (activity.adsId.equalsIgnoreCase(activity.adsTitle)) {
                    activity.adsLabel = activity.adsText;
                    if (activity.adsType != null && activity.adsType.contains("gif")) {
                        com.bumptech.glide.Glide.with(activity)
                                .load(activity.imageBytes)
                                .asGif()
                                .into(activity.adsImage);
                    } else {
                        com.bumptech.glide.Glide.with(activity)
                                .load(activity.imageBytes)
                                .into(activity.adsImage);
                    }
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("targetUrl", activity.adsText);
                    activity.database.update("adsTable", contentValues,
                            "adsID=?", new String[]{activity.adsTitle});
                } else {
                    activity.adsLabel = activity.adsText;
                    if (activity.adsName != null && activity.adsName.contains("gif")) {
                        com.bumptech.glide.Glide.with(activity)
                                .load(activity.adsTargetUrl)
                                .asGif()
                                .into(new AdImageTarget(this, activity.screenWidth,
                                        activity.screenHeight));
                    } else {
                        com.bumptech.glide.Glide.with(activity)
                                .load(activity.adsTargetUrl)
                                .asBitmap()
                                .toBytes()
                                .override(activity.screenWidth, activity.screenHeight)
                                .into(new AdBytesTarget(this));
                    }
                }
            } else {
                activity.finish();
                final Intent mainIntent = new Intent(activity,
                        MainActivity.class);
                mainIntent.putExtra("showDialog", true);
                activity.startActivity(mainIntent);
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.progressBar.setVisibility(View.GONE);
        activity.finish();
        final Intent mainIntent = new Intent(activity,
                MainActivity.class);
        activity.startActivity(mainIntent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((JsonObject) o, response);
    }
}
