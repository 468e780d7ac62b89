/*
 * Static helpers that write and read string and boolean values under caller-given keys in one
 * private preferences file, each call opening it again and committing writes synchronously.
 */
package com.valnetra.ridebike;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SaveDataXML {
    public static void save_pref(String key,String value,Context context){
        SharedPreferences DATA = context.getSharedPreferences("englishScore", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = DATA.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static void save_status(String key,boolean value,Context context){
        SharedPreferences DATA = context.getSharedPreferences("englishScore", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = DATA.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static String load_pref(String key,Context context){
        SharedPreferences DATA = context.getSharedPreferences("englishScore", Context.MODE_PRIVATE);
        // A missing key reads as "0", not null.
        return DATA.getString(key,"0");
    }

    /**
     * Parses a stored "h:m:s" string into {h, m, s}; a missing key gives {0, 0, 0}, fewer parts
     * leave the rest 0, more than three parts throw ArrayIndexOutOfBoundsException and a
     * non-number part throws NumberFormatException.
     */
    public static int [] load_time(String key,Context context){
        SharedPreferences DATA = context.getSharedPreferences("englishScore", Context.MODE_PRIVATE);
        String timestring = DATA.getString(key,"0");
        Log.v("save time",timestring);
        String[] timestring_arr = timestring.split(":");
        int array[] = new int[3];
        for(int i = 0;i < timestring_arr.length;i++){
           array[i] = Integer.parseInt(timestring_arr[i]);
        }
        return array;
    }

    public static boolean load_status(String key,Context context){
        SharedPreferences DATA = context.getSharedPreferences("englishScore", Context.MODE_PRIVATE);
        // A missing key reads as false.
        return DATA.getBoolean(key,false);
    }
}
