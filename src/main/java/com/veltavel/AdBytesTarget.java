/*
 * Takes an ad image that Glide has already encoded to a byte array, shows it in the ads activity's
 * image view and inserts it as a new row of the local ads table. The id, type, target URL and name
 * in that row are read from the activity when the image arrives, so AdsCallback.handleResponse
 * must set them before the load completes.
 */
package com.veltavel;

import android.content.ContentValues;

class AdBytesTarget extends com.bumptech.glide.request.target.SimpleTarget<byte[]> {
    final AdsCallback callback;

    AdBytesTarget(AdsCallback adsCallback) {
        super();
        this.callback = adsCallback;
    }

    @Override
    public void onResourceReady(byte[] resource, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> glideAnimation) {
        // The bytes are shown through a second Glide load from the array; the delivered resource
        // is not attached to the view directly.
        com.bumptech.glide.Glide.with(callback.activity)
                .load(resource)
                .into(callback.activity.adsImage);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("adsID", callback.activity.fetchedAdsId);
        contentValues.put("image", resource);
        contentValues.put("type", callback.activity.fetchedAdsType);
        contentValues.put("targetUrl", callback.activity.adsTargetUrl);
        contentValues.put("name", callback.activity.adsName);
        callback.activity.database.insert("adsTable", null, contentValues);
    }
}
