/*
 * Retrofit callback for the ad request. A successful response is copied field by field into
 * AdsActivity, and its status picks the path: "on" shows the ad, while any other status closes the
 * ad screen and opens MainActivity with showDialog set. When the fetched id equals the stored one,
 * the ad is drawn from the activity's cached bytes and only the row's target URL is updated.
 * Otherwise the picture is downloaded and handed to AdImageTarget or AdBytesTarget, which display
 * it and insert it. A request failure skips the ad and opens MainActivity.
 */
package com.veltavel;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AdsCallback implements Callback<JsonObject> {
    final AdsActivity activity;

    AdsCallback(AdsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each of status, id, picture, target_url and name must be present, since JsonObject.get
     * returns null for a missing member and getAsString would then throw.
     */
    public void handleResponse(JsonObject json, Response response) {
        // With a null body nothing happens: the progress bar stays visible and no navigation takes
        // place.
        if (json != null) {
            activity.progressBar.setVisibility(View.GONE);
            activity.adsStatus = json.get("status").getAsString();
            activity.fetchedAdsId = json.get("id").getAsString();
            activity.adsPictureUrl = json.get("picture").getAsString();
            // The type is derived from the picture URL, not read from the response. It chooses the
            // GIF or bitmap path and is stored with the row.
            activity.fetchedAdsType = AdsActivity.getMimeTypeFromUrl(activity.adsPictureUrl);
            activity.adsTargetUrl = json.get("target_url").getAsString();
            activity.adsName = json.get("name").getAsString();
            // The status check ignores case, so "ON" also shows the ad.
            if (activity.adsStatus.equalsIgnoreCase("on")) {
                activity.exitAdsImage.setVisibility(View.VISIBLE);
                // storedAdsId must be non-null, since equalsIgnoreCase is called on it. A match
                // means the cached image is reused and nothing is downloaded.
                if (activity.storedAdsId.equalsIgnoreCase(activity.fetchedAdsId)) {
                    activity.adsClickUrl = activity.adsTargetUrl;
                    // The cached row's own type, not the fetched one, decides whether the stored
                    // bytes are decoded as a GIF.
                    if (activity.storedAdsType != null && activity.storedAdsType.contains("gif")) {
                        com.bumptech.glide.Glide.with(activity)
                                .load(activity.imageBytes)
                                .asGif()
                                .into(activity.adsImage);
                    } else {
                        com.bumptech.glide.Glide.with(activity)
                                .load(activity.imageBytes)
                                .into(activity.adsImage);
                    }
                    // Only targetUrl is rewritten for the matching adsID, so a changed link takes
                    // effect without fetching the image again.
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("targetUrl", activity.adsTargetUrl);
                    activity.database.update("adsTable", contentValues,
                            "adsID=?", new String[]{activity.fetchedAdsId});
                } else {
                    // The click URL is set before the download starts, so a tap on the image
                    // already has a URL while the picture loads.
                    activity.adsClickUrl = activity.adsTargetUrl;
                    if (activity.fetchedAdsType != null && activity.fetchedAdsType.contains("gif")) {
                        com.bumptech.glide.Glide.with(activity)
                                .load(activity.adsPictureUrl)
                                .asGif()
                                .into(new AdImageTarget(this, activity.screenWidth,
                                        activity.screenHeight));
                    } else {
                        // Non-GIF pictures are decoded as a bitmap scaled to the screen size and
                        // re-encoded to bytes, so the stored image is the resized version rather
                        // than the original file.
                        com.bumptech.glide.Glide.with(activity)
                                .load(activity.adsPictureUrl)
                                .asBitmap()
                                .toBytes()
                                .override(activity.screenWidth, activity.screenHeight)
                                .into(new AdBytesTarget(this));
                    }
                }
            } else {
                // The ad screen is finished and MainActivity is started with no transition
                // animation. The showDialog extra is set only on this path, not on failure.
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
        // A network or conversion error hides the spinner and goes straight to MainActivity
        // without the showDialog extra.
        activity.progressBar.setVisibility(View.GONE);
        activity.finish();
        final Intent mainIntent = new Intent(activity,
                MainActivity.class);
        activity.startActivity(mainIntent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void success(JsonObject json, Response response) {
        handleResponse(json, response);
    }
}
