/*
 * Builds the analytics settings screen from an XML resource, then wires an info entry to open a
 * message dialog and a toggle to turn analytics on or off as soon as the user changes it.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.os.Bundle;
import android.preference.Preference;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.analytics.AnalyticsSwitch;
import com.velvatro.logger.Logger;

public class AppPreferencesAnalytics extends BasePreferenceFragment {

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure while loading or wiring the preferences is logged instead of ending the
        // fragment, including a null from findPreference when a key is absent.
        try {
            // set up preferences
            addPreferencesFromResource(R.xml.app_preferences_analytics);

            // dialog on info click
            findPreference(getString(R.string.analytics_info_key)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            	@Override
            	public boolean onPreferenceClick(Preference preference) {
            		showInfoDialog();
            		// Returning true marks the click as handled.
            		return true;
            	}
            });

            // analytics activation
            findPreference(getString(R.string.analytics_active_key)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The cast expects a boolean preference; returning true lets the new value be
					// stored.
					if ((Boolean) newValue) {
						AnalyticsSwitch.enable();

					} else {
						AnalyticsSwitch.disable();
					}
					return true;
				}
			});

        } catch (Exception e) {
        	Logger.logException(e);
        }
    }
    
    final void showInfoDialog() {
    	DialogFactory.showMessage(getActivity(), R.string.analytics_title, R.string.analytics_info_message).show();
    }
}
