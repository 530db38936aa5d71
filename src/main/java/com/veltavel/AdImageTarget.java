/*
 * Handles the animated GIF branch of the ad download. Once Glide has decoded the GIF at the
 * requested size, it replays the GIF's raw bytes into the ads image view. It then stores those
 * same bytes as a new row of the ads table, with the ad id, type, target URL and name held on the
 * activity. It differs from AdBytesTarget in keeping the source GIF data rather than a re-encoded
 * bitmap.
 */
package com.veltavel;

import android.content.ContentValues;

class AdImageTarget extends com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable> {
    final AdsCallback callback;

    AdImageTarget(AdsCallback adsCallback, int screenWidth, int screenHeight) {
        // The screen width and height become this target's size, which Glide uses as the size to
        // decode the GIF at.
        super(screenWidth, screenHeight);
        this.callback = adsCallback;
    }

    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
        // Loading getData() again with asGif keeps the animation in the view.
        com.bumptech.glide.Glide.with(callback.activity)
                .load(resource.getData())
                .asGif()
                .into(callback.activity.adsImage);
        // getData gives the encoded GIF bytes. AdsCallback decodes a cached row as a GIF when its
        // stored type contains "gif", so these bytes can be replayed later.
        final byte[] bytes = resource.getData();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("adsID", callback.activity.fetchedAdsId);
        contentValues.put("image", bytes);
        contentValues.put("type", callback.activity.fetchedAdsType);
        contentValues.put("targetUrl", callback.activity.adsTargetUrl);
        contentValues.put("name", callback.activity.adsName);
        callback.activity.database.insert("adsTable", null, contentValues);
    }
}
