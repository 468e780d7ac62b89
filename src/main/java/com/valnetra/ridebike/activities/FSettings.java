/*
 * Shows a settings screen: the activity sets up a toolbar with an up arrow and, on first creation,
 * adds FragmentSettings, which inflates R.xml.preference. The fragment works with two
 * SharedPreferences stores: the preference screen's own store, which the widgets write, and the
 * file named by R.string.BIKEPREFERENCESTORAGE. In onCreate it reads the named file to set the
 * distance and temperature summaries and the checkbox defaults. While resumed it listens to the
 * screen's store and copies each handled change into the named file, so changes made while the
 * fragment is paused are not copied.
 */
package com.valnetra.ridebike.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.valnetra.ridebike.R;

public class FSettings extends ActionBarActivity{

    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingss);


        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.settings_screen));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the FragmentManager restores the fragment it already holds, so adding it
        // only when the bundle is null keeps a single copy.
        if (savedInstanceState == null) {
            // The platform FragmentManager is needed because PreferenceFragment is an android.app
            // fragment, not a support one.
            FragmentManager  fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FragmentSettings fragment = new FragmentSettings();

            // Add the fragment to the 'fragment_content' container
            fragmentTransaction.add(R.id.fragment_content, fragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Home is the up arrow enabled above, and finishing returns to the activity that started
        // this one. Other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
            	finish();
            	result = true;
            	break;

            default:
                result = super.onOptionsItemSelected(item);        

        }
         

        return result;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_log_in, menu);
        return true;
    }

    /**
     * Fragment for the setting activity
     */
    public static class FragmentSettings extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        // Preference keys
        public static final String KEY_DIST = "pref_preferenceDistance";
        /**
         * The two list keys hold strings compared against "1", while KEY_AUTOL and KEY_FOLLOW hold
         * booleans. Main reads KEY_AUTOL through this constant.
         */
        public static final String KEY_TEMP = "pref_preferenceTemperature";
        public static final String KEY_AUTOL = "screenlight";
        public static final String KEY_FOLLOW = "screenfollow";
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preference);

            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.settings_screen));

            // Summaries come from the named file, not the screen's store. Load_distance falls back
            // to "2" for a missing key, so before anything is mirrored the summaries read "Miles"
            // and "Fahrenheit". A stored "1" gives "Km" and "Celsius".
            ListPreference ls;
            try {
                ls = (ListPreference) findPreference(KEY_DIST);
                if (Load_distance(KEY_DIST).equals("1")) {
                    ls.setSummary("Km");
                } else {
                    ls.setSummary("Miles");
                }

                ls = (ListPreference) findPreference(KEY_TEMP);
                if (Load_distance(KEY_TEMP).equals("1")) {
                    ls.setSummary("Celsius");
                } else {
                    ls.setSummary("Fahrenheit");
                }
            } catch (Exception e) {
                // A failure in either lookup or cast skips the rest of the summary setup and is
                // only logged. The checkbox setup below still runs.
                Log.e("error", e.getMessage().toString());
            }

            // The default comes from the named file, where a missing key reads as false.
            CheckBoxPreference cbp = (CheckBoxPreference) findPreference(KEY_AUTOL);
            if (load_booleanPref(KEY_AUTOL)) {
                cbp.setDefaultValue(true);
            } else {
                cbp.setDefaultValue(false);
            }

            CheckBoxPreference cbpFollow = (CheckBoxPreference) findPreference(KEY_FOLLOW);
            if (load_booleanPref(KEY_FOLLOW)) {
                cbpFollow.setDefaultValue(true);
            } else {
                cbpFollow.setDefaultValue(false);
            }
        }

        /**
         * commit() writes synchronously and its success result is ignored. Every helper below
         * opens the same named file in private mode.
         */
        public void Save_pref(String KEY, String value) {

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY, value);
            editor.commit();
        }

        private void save_booleanPref(String key, boolean value) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }

        private boolean load_booleanPref(String key) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, false);
        }

        private String Load_pref(String key) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, "true");
        }

        /**
         * Both list keys use this helper. A missing key yields "2", which callers treat as the
         * unit that is not "1".
         */
        private String Load_distance(String key) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, "2");
        }

        /**
         * Fires for the preference screen's own storage. Each handled key is copied into
         * BIKEPREFERENCESTORAGE, which is where Main reads KEY_AUTOL. Other keys are ignored.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            switch (key) {
                case KEY_TEMP:
                    Preference tempPref = findPreference(key);
                    // Set summary to be the user-description for the selected value
                    Save_pref(KEY_TEMP, sharedPreferences.getString(key, "2"));
                    // The mirror above falls back to "2" while this check falls back to "1". The
                    // two disagree only when the key is absent from the screen's store.
                    if (sharedPreferences.getString(key, "1").equals("1")) {
                        tempPref.setSummary("Celsius");
                    } else {
                        tempPref.setSummary("Fahrenheit");
                    }

                    break;

                case KEY_DIST:
                    Preference distPref = findPreference(key);
                    // Set summary to be the user-description for the selected value
                    Save_pref(KEY_DIST, sharedPreferences.getString(key, ""));
                    // The mirror above falls back to an empty string, which the summary logic in
                    // onCreate would show as "Miles". This check falls back to "1".
                    if (sharedPreferences.getString(key, "1").equals("1")) {
                        distPref.setSummary("Km");
                    } else {
                        distPref.setSummary("Miles");
                    }
                    break;

                case KEY_AUTOL:
                    // The fallbacks differ per key: true for KEY_AUTOL and false for KEY_FOLLOW.
                    // They are used only if the key is missing from the screen's store.
                    save_booleanPref(KEY_AUTOL, sharedPreferences.getBoolean(key, true));
                    break;
                case KEY_FOLLOW:
                    save_booleanPref(KEY_FOLLOW, sharedPreferences.getBoolean(key, false));
                    break;
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registering here and unregistering in onPause ties the listener to the fragment's
            // resumed span, so the store does not hold it after the fragment pauses.
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        }
    }
}
