/*
 * Reads string values from one private SharedPreferences file whose name comes from a string
 * resource, using the Context given to the constructor.
 */
package com.valnetra.ridebike.database.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnetra.ridebike.R;

public class XMLStorePreference {
    private Context context;

    public XMLStorePreference(Context con){
        context=con;
    }

    public String load_pref(String PrefName){
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
        // Returned for any key not yet stored.
        String defaultValue = "2";
        String pref = prefs.getString(PrefName, defaultValue);
        return pref;
    }
}
