/*
 * Prints the settings screen as an indented tree to standard output for a reader to look over; it
 * asserts nothing.
 */
package com.garmelio.kolesov.plasticineocean;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens the settings screen as the wallpaper picker does and prints its rows: title, summary and
 * current value.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSettings {
	@Test
	public void run() {
		PlasticineOceanSettings settings = Robolectric.buildActivity(PlasticineOceanSettings.class).setup().get();
		print(settings.getPreferenceScreen(), "");
	}

	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			// A category prints its title in brackets and then its children, two spaces further
			// in.
			if (preference instanceof PreferenceGroup) {
				System.out.println(indent + "[" + preference.getTitle() + "]");
				print((PreferenceGroup) preference, indent + "  ");
			} else {
				// A list row shows the label of its chosen entry; any other row shows the string
				// stored under its key, or (not pressed) when there is none.
				Object value = preference instanceof ListPreference ? ((ListPreference) preference).getEntry()
						: preference.getSharedPreferences().getString(preference.getKey(), "(not pressed)");
				System.out.println(indent + preference.getTitle() + " | " + preference.getSummary() + " | " + value);
			}
		}
	}
}
