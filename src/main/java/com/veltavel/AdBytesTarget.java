package com.veltavel;

import android.content.ContentValues;

class AdBytesTarget extends com.a.a.g.b.g<byte[]> {
    final AdsCallback callback;

    AdBytesTarget(AdsCallback adsCallback) {
        super();
        this.callback = adsCallback;
    }

    @Override
    public void a(byte[] resource, com.a.a.g.a.e<? super byte[]> glideAnimation) {
        com.a.a.j.a(callback.activity)
                .a(resource)
                .a(callback.activity.adsImage);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("adsID", callback.activity.adsTitle);
        contentValues.put("image", resource);
        contentValues.put("type", callback.activity.adsName);
        contentValues.put("targetUrl", callback.activity.adsText);
        contentValues.put("name", callback.activity.adsExtra);
        callback.activity.database.insert("adsTable", null, contentValues);
    }
}
