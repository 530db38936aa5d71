package com.veltavel;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen; its "fontsize" choice is read by the screens' onResume.
 */
public class PreferenceClass extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "fontsize" entry in this XML is the key the tests look up with findPreference.
		addPreferencesFromResource(R.xml.preferences);
	}
}
