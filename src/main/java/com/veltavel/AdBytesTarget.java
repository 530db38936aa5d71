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
        com.bumptech.glide.Glide.with(callback.activity)
                .load(resource)
                .into(callback.activity.adsImage);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("adsID", callback.activity.adsTitle);
        contentValues.put("image", resource);
        contentValues.put("type", callback.activity.adsName);
        contentValues.put("targetUrl", callback.activity.adsText);
        contentValues.put("name", callback.activity.adsExtra);
        callback.activity.database.insert("adsTable", null, contentValues);
    }
}
