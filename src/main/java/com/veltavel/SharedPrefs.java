/*
 * Thin wrapper over the app's default shared preferences for string values. getString returns an
 * empty string for a missing key, never null.
 */
package com.veltavel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefs {
    Context context;
    SharedPreferences preferences;

    public SharedPrefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // getString right after sees the new value.
        editor.apply();
    }
}
