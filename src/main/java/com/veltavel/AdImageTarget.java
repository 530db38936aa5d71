package com.veltavel;

import android.content.ContentValues;

class AdImageTarget extends com.a.a.g.b.g<com.a.a.d.d.e.b> {
    final AdsCallback callback;

    AdImageTarget(AdsCallback adsCallback, int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
        this.callback = adsCallback;
    }

    @Override
    public void a(com.a.a.d.d.e.b resource,
                  com.a.a.g.a.e<? super com.a.a.d.d.e.b> glideAnimation) {
        com.a.a.j.a(callback.activity)
                .a(resource.d())
                .i()
                .a(callback.activity.adsImage);
        final byte[] bytes = resource.d();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("adsID", callback.activity.adsTitle);
        contentValues.put("image", bytes);
        contentValues.put("type", callback.activity.adsName);
        contentValues.put("targetUrl", callback.activity.adsText);
        contentValues.put("name", callback.activity.adsExtra);
        callback.activity.database.insert("adsTable", null, contentValues);
    }
}
