/*
 * Final step of a ride: the user picks a mood and a weather icon and enters a note and a
 * temperature. The ride is then stored in the database from BicyclistManager's totals. Each
 * selection handler records a number in smile or wSmile and passes the chosen button and the
 * others to GlobalSettings.triggerSmile. The save button reads the text fields, adds a route row,
 * links that row to the current user, and finishes the activity. If the fragment is destroyed
 * before a save, onDestroy still adds a route with fixed default values.
 */
package com.valnetra.ridebike.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valnetra.ridebike.GlobalSettings;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.Routes;
import com.valnetra.ridebike.managers.BicyclistManager;
import com.valnetra.ridebike.managers.UserManager;
import com.software.shell.fab.ActionButton;

public class FinishSave extends Fragment{

    private DatabaseHelper db;
    // button
    private ActionButton actionButton;
    // edit text
    private EditText note;
    private EditText temperature;
    // button
    private ImageButton sm2;
    private ImageButton sm3;
    private ImageButton sm4;
    private ImageButton sm5;
    // weather
    private ImageButton wsm1;
    private ImageButton wsm2;
    private ImageButton wsm3;
    private ImageButton wsm4;
    private ImageButton wsm5;

    /**
     * Stays 0 when no mood button is tapped; wSmile likewise stays 0 when no weather button is
     * tapped.
     */
    private int smile=0;
    private int wSmile=0;
    /**
     * Kept as "none" only if reading the note throws.
     */
    private String tnote="none";
    /**
     * Kept as 99 when the temperature field is empty or not an integer, because parseInt then
     * throws and getState catches it.
     */
    private int temp=99;

    /**
     * Set by saveData and checked in onDestroy, so the ride is not added a second time with
     * default values.
     */
    public boolean saveStatus=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_finishemotion, null);
        db = new DatabaseHelper(getActivity());

        actionButton = (ActionButton) rootView.findViewById(R.id.finish_button);
        note = (EditText) rootView.findViewById(R.id.note);
        temperature = (EditText) rootView.findViewById(R.id.temperature);
        // smile
        sm2 = (ImageButton) rootView.findViewById(R.id.sm2);
        sm3 = (ImageButton) rootView.findViewById(R.id.sm3);
        sm4 = (ImageButton) rootView.findViewById(R.id.sm4);
        sm5 = (ImageButton) rootView.findViewById(R.id.sm5);
        // weather
        wsm1 = (ImageButton) rootView.findViewById(R.id.cloud);
        wsm2 = (ImageButton) rootView.findViewById(R.id.moon);
        wsm3 = (ImageButton) rootView.findViewById(R.id.snow);
        wsm4 = (ImageButton) rootView.findViewById(R.id.wind);
        wsm5 = (ImageButton) rootView.findViewById(R.id.sun);

        // Smile
        sm2.setOnClickListener(new SmileButton());
        sm3.setOnClickListener(new SmileButton());
        sm4.setOnClickListener(new SmileButton());
        sm5.setOnClickListener(new SmileButton());
        // weather
        wsm1.setOnClickListener(new WeatherButton());
        wsm2.setOnClickListener(new WeatherButton());
        wsm3.setOnClickListener(new WeatherButton());
        wsm4.setOnClickListener(new WeatherButton());
        wsm5.setOnClickListener(new WeatherButton());

        actionButton.setOnClickListener(new Save());

        return rootView;
    }

    private class Save implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Action save

            getState();
            Log.v("emotion", "em1");

            // saveData returns true on every path, so the activity is always finished after a
            // save.
            if(
                saveData()
            ){
                getActivity().finish();
            }

        }
    }

    private class SmileButton implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each case passes the chosen button last among the buttons and the three other mood
            // buttons first. null fills the fourth slot because there are only four mood buttons,
            // and true marks the mood group.
            switch (v.getId()){
                case R.id.sm2:
                    smile=2;
                    GlobalSettings.triggerSmile(sm3, sm4, sm5, null, sm2, true);
                    Log.v("1", "1");
                    break;
                case R.id.sm3:
                    smile=3;
                    GlobalSettings.triggerSmile(sm2, sm4, sm5, null, sm3, true);
                    Log.v("2", "2");
                    break;
                case R.id.sm4:
                    smile=4;
                    GlobalSettings.triggerSmile(sm3, sm2, sm5, null, sm4, true);
                    Log.v("3", "3");
                    break;
                case R.id.sm5:
                    smile=5;
                    GlobalSettings.triggerSmile(sm3, sm4, sm2, null, sm5, true);
                    Log.v("4", "4");
                    break;
                default:
                    break;
            }
        }
    }

    private class WeatherButton implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Weather cases pass the four other weather buttons and then the chosen one, with
            // false instead of the mood group's true.
            switch (v.getId()){
                case R.id.cloud:
                    wSmile=1;
                    GlobalSettings.triggerSmile(wsm2, wsm3, wsm4, wsm5, wsm1, false);
                    Log.v("5", "5");
                    break;
                case R.id.moon:
                    wSmile=2;
                    GlobalSettings.triggerSmile(wsm1, wsm3, wsm4, wsm5, wsm2, false);
                    Log.v("6", "6");
                    break;
                case R.id.snow:
                    wSmile=3;
                    GlobalSettings.triggerSmile(wsm1, wsm2, wsm4, wsm5, wsm3, false);
                    Log.v("7", "7");
                    break;
                case R.id.wind:
                    // Wind stores 5 and sun stores 4, so the stored numbers do not follow the
                    // order the buttons are listed in.
                    wSmile=5;
                    GlobalSettings.triggerSmile(wsm1, wsm2, wsm3, wsm5, wsm4, false);
                    Log.v("9", "9");
                    break;
                case R.id.sun:
                    wSmile=4;
                    GlobalSettings.triggerSmile(wsm1, wsm2, wsm3, wsm4, wsm5, false);
                    Log.v("8", "8");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The note is read before the temperature, so tnote is already set even when parsing the
     * temperature throws.
     */
    private void getState(){
        try {
            tnote = note.getText().toString();
            temp = Integer.parseInt(temperature.getText().toString());
        }catch (Exception ex){
            Log.e("getState",ex.getMessage().toString());
        }
    }

    /**
     * addRoute's returned row id is cast to int and linked to the current user through
     * addLocRoute. The distance is stored as a string built by concatenation.
     */
    private boolean saveData(){
        // save data and save in DB
        long uniqueID = db.addRoute(new Routes("RideRoute", "" + BicyclistManager.getInstance().getTotalDistance(), BicyclistManager.getInstance().getTotalTime(), "0", wSmile, smile, temp, tnote, BicyclistManager.getInstance().getCallories()));
        saveStatus=true;
        db.addLocRoute(UserManager.getInstance().getID(), (int)uniqueID);

        return true;
    }

    @Override
    public void onDestroy() {
        // An unsaved ride is stored with mood 2, weather 2, temperature 99 and note "none",
        // ignoring any choices made. No addLocRoute link is added for it.
        super.onDestroy();
        // save dirty data
        if(!saveStatus){
            db.addRoute(new Routes("RideRoute", "" + BicyclistManager.getInstance().getTotalDistance(), BicyclistManager.getInstance().getTotalTime(), "0", 2, 2, 99, "none", BicyclistManager.getInstance().getCallories()));
        }
    }


}
