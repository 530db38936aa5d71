package com.veltavel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The host's part: PhoThuTaw with the permissions that the manifest declares granted before it
 * starts, as a device grants them at install.
 */
public class TestPhoThuTaw extends PhoThuTaw {
    @Override
    public void onCreate() {
        // Granted before super.onCreate, so the app's start-up permission checks already pass.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        super.onCreate();
    }
}
