/*
 * Stores and reads the state of one active challenge in the app's bike preferences file, named by
 * a string resource. The fluent setKey and setDefault calls keep the key and fallback values on
 * the instance, and the private load and save helpers use whichever key was set last, so each read
 * or write must follow its own setKey. save_challenge, end_challenge and getChallenge run that
 * pairing for the three fixed keys.
 */
package com.valnetra.ridebike;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnetra.ridebike.items.XmlChallenge;

public class XmlGoal {
    /**
     * valueint, valueint2 and valueboolean hold the last values read by getChallenge and are
     * overwritten on each call.
     */
    private int valueint;
    private int valueint2;
    private boolean valueboolean;
    private String valuestring;
    private String key;
    private final String INITIAL_VALUE = "initialkmvalue";
    private final String IDCHALLENGE = "idchallenge";
    private final String ACTIVECHALLENGE = "activechallenge";
    /**
     * Fallbacks for missing keys; they stay on this instance across keys, so a default set for one
     * read also applies to later reads of the same type.
     */
    private boolean defaultboolean = false;
    private String defaultstring = null;
    private int defaultint = 0;
    private Context context;
    public XmlGoal(Context context){
        this.context = context;
    }
    public XmlGoal setKey(String key){
        this.key = key;
        return this;
    }
    public XmlGoal setDefault(boolean defaultboolean){
        this.defaultboolean = defaultboolean;
        return this;
    }
    public XmlGoal setDefault(String defaultstring){
        this.defaultstring = defaultstring;
        return this;
    }
    public XmlGoal setDefault(int defaultint){
        this.defaultint = defaultint;
        return this;
    }
    private boolean load_boolean(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.BIKEPREFERENCESTORAGE),Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defaultboolean);
    }
    private String load_string(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.BIKEPREFERENCESTORAGE),Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,defaultstring);
    }
    private int load_int(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.BIKEPREFERENCESTORAGE),Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key,defaultint);
    }
    private void save_boolean(boolean v){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.BIKEPREFERENCESTORAGE),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,v);
        // commit blocks until the value is written, so a following load sees it.
        editor.commit();
    }
    private void save_string(String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.BIKEPREFERENCESTORAGE),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }
    private void save_int(int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.BIKEPREFERENCESTORAGE),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }
    public void save_challenge(int idchallenge,int initialkm){
        this.setKey(ACTIVECHALLENGE).save_boolean(true);
        this.setKey(IDCHALLENGE).save_int(idchallenge);
        this.setKey(INITIAL_VALUE).save_int(initialkm);
    }
    /**
     * Only clears the active flag; the stored id and starting km remain and are still returned by
     * getChallenge.
     */
    public void end_challenge(){
        this.setKey(ACTIVECHALLENGE).save_boolean(false);
    }
    /**
     * Leaves the key set to the initial km key; with nothing stored it returns id 0, km 0 and
     * inactive unless the defaults were changed.
     */
    public XmlChallenge getChallenge(){
        valueboolean = this.setKey(ACTIVECHALLENGE).load_boolean();
        valueint = this.setKey(IDCHALLENGE).load_int();
        valueint2 = this.setKey(INITIAL_VALUE).load_int();
        return new XmlChallenge(valueint,valueint2,valueboolean);
    }

}
