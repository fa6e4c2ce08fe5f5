package com.velvatro.alarmclock.lib.fragments.prefs;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvatro.alarmclock.lib.fragments.BaseFragment;

/**
 * Shows an android.preference screen inside a support fragment, as a list. Values are kept in
 * the default SharedPreferences.
 */
public class BasePreferenceFragment extends BaseFragment {
    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView listView;

    /**
     * Adds the preferences of the XML resource to this screen; may be called before the view
     * exists.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        if (preferenceManager == null) preferenceManager = new PreferenceManager(getActivity(), 100);
        preferenceScreen = preferenceManager.inflateFromResource(getActivity(), preferencesResId, preferenceScreen);
        if (listView != null) preferenceScreen.bind(listView);
    }

    /**
     * Returns null when the screen has no preference with this key.
     */
    public Preference findPreference(CharSequence key) {
        if (preferenceScreen == null) return null;
        return preferenceScreen.findPreference(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        if (preferenceScreen != null) preferenceScreen.bind(listView);
        return listView;
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }

    /**
     * Called when the screen is closed. Returns true when the fragment handled the closing
     * itself; this base has nothing to do.
     */
    public boolean onClose() {
        return false;
    }
}
