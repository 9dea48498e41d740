package com.garmelio.kolesov.plasticineocean;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. Its values go to the file the engine reads, and a press on a
 * link, share or promo button, which stores the time under its key, starts that preference's
 * intent.
 */
public class PlasticineOceanSettings extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(PlasticineOcean.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaperappsettings);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Preference preference = findPreference(key);
		if (preference != null && preference.getIntent() != null) {
			startActivity(preference.getIntent());
		}
	}
}
