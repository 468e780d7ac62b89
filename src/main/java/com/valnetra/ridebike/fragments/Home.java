/*
 * Runs a bike ride on a map with two interchangeable consoles, a normal one and a mini one, that
 * show distance, speed, elapsed time and calories. The play/pause button starts or stops the
 * GPSTracking service and a StopWatchTimer. While the fragment is paused the receiver is
 * unregistered. Otherwise each broadcast from the service carries a bundle that moves the marker,
 * draws a route segment and updates the visible console. The static flags and the time array kept
 * in DataSaveProcess outlive this fragment, so a Home created again during a ride resumes the
 * stopwatch and redraws the route from the points held by BicyclistManager. The stop dialog passes
 * the ride totals to BicyclistManager, resets the screen and opens Finish.
 */
package com.valnetra.ridebike.fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnetra.ridebike.GlobalSettings;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.SaveDataXML;
import com.valnetra.ridebike.StopWatchTimer;
import com.valnetra.ridebike.activities.Finish;
import com.valnetra.ridebike.activities.Main;
import com.valnetra.ridebike.animation.ConsolsAnimation;
import com.valnetra.ridebike.backgroundprocess.DataSaveProcess;
import com.valnetra.ridebike.backgroundprocess.GPSTracking;
import com.valnetra.ridebike.managers.BicyclistManager;
import com.valnetra.ridebike.notification.CyclingNotification;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.software.shell.fab.ActionButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class Home extends Fragment{

    /**
     * Static so the console choice and running state outlive this fragment instance; onCreateView
     * and FullScreen read them to attach the stopwatch to whichever console is visible.
     */
    private static boolean isNormalConsoleActive = true;
    /**
     * True from a start press until setPauseMode; RoundButton toggles on it, and onCreateView sets
     * it whenever the GPSTracking service is found running.
     */
    private static boolean isChronometerRunning = false;
    private ImageButton mButtonFullScreen;

    private TextView contentMain;
    private TextView contentSeconde;
    private TextView consoleSecondeTitle;
    private TextView contentThird;

    private TextView miniContentMain;
    private TextView miniContentSeconde;
    private TextView miniContentThird;
    private TextView miniContentSecondeTitle;
    private TextView distanceShowMain;
    private TextView miniContentDistanceTitle;

    private LinearLayout consoleMini;
    private LinearLayout consoleNormal;
    private RelativeLayout bodyRelative;

    /**
     * Writes elapsed time and calories into the TextViews it was last given, so every console swap
     * or restart must point it at the visible console's views.
     */
    private StopWatchTimer stopWatchTimer;

    private BicyclistManager bm;

    private TextView stopW;
    private TextView stopWMini;

    private ActionButton action_button;
    private ActionButton action_button_stop;

    /**
     * The single position pin; setPosition removes it before adding the new one.
     */
    private Marker marker;
    private GoogleMap googleMap;
    private Intent serviceGPS;
    private String distanceFormat;

    /**
     * Kilometres as sent by the service; each broadcast replaces it rather than adding to it.
     */
    private double distance = 0;
    /**
     * Previous broadcast point, used as the start of the next segment; null until the first
     * broadcast, so the first received fix draws only a marker.
     */
    private LatLng latLngLast;
    /**
     * setSpeed treats this as metres per second: ×2.2369 gives mph and ×3600/1000 gives km/h.
     */
    private float speed;

    // miles per kilometre
    private final double MIKM = 0.62137;

    // The ride's points are kept by the manager, so a Home made again during a ride redraws them.
    private List<LatLng> locationArray = BicyclistManager.getInstance().getArrayRidden();

    /**
     * Only the most recent segment from setPosition; removeAll removes it and then clears the
     * whole map.
     */
    private Polyline line;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.home_screen));

        // The map must be looked up before lastKnownLocation, which places a marker on it.
        initializeMap();


        contentMain = (TextView)rootView.findViewById(R.id.main_console_field);
        contentSeconde = (TextView)rootView.findViewById(R.id.console_seconde_field);
        consoleSecondeTitle = (TextView)rootView.findViewById(R.id.console_seconde_title);
        contentThird = (TextView)rootView.findViewById(R.id.console_third_field);
        distanceShowMain = (TextView)rootView.findViewById(R.id.main_console_title);

        stopWMini = (TextView)rootView.findViewById(R.id.stopWach);
        stopW = (TextView)rootView.findViewById(R.id.stopWachMain);

        miniContentMain = (TextView)rootView.findViewById(R.id.main_miniconsole_field);
        miniContentSeconde = (TextView) rootView.findViewById(R.id.miniconsole_seconde_field);
        miniContentSecondeTitle = (TextView) rootView.findViewById(R.id.console_mini_speed_title);
        miniContentThird = (TextView) rootView.findViewById(R.id.miniCalories);
        miniContentDistanceTitle = (TextView) rootView.findViewById(R.id.mini_distance_title);

        mButtonFullScreen = (ImageButton)rootView.findViewById(R.id.button_fullscreen);
        mButtonFullScreen.setOnClickListener(new FullScreen());

        action_button = (ActionButton)rootView.findViewById(R.id.action_button);
        action_button_stop = (ActionButton)rootView.findViewById(R.id.action_button_stop);
        action_button.setOnClickListener(new RoundButton());

        consoleMini = (LinearLayout)rootView.findViewById(R.id.console_mini);
        consoleNormal = (LinearLayout)rootView.findViewById(R.id.console_normal);

        bodyRelative = (RelativeLayout)rootView.findViewById(R.id.nesto);

        action_button_stop.setOnClickListener(new StopRoute());

        // The same intent starts and stops the service; setPauseMode adds a distance extra to it,
        // which the next start sends along.
        serviceGPS = new Intent(getActivity(), GPSTracking.class);

        // Places the pin at the network provider's last fix without setting latLngLast, so no
        // segment starts from it.
        lastKnownLocation();
        stopWatchTimer = new StopWatchTimer();

        // Three cases: DataSaveProcess's stop instance still running a stopwatch, whose time is
        // taken over and which is then stopped so only this one ticks (always on the normal
        // console); the service running, which continues from the saved time array; or neither,
        // leaving the stopwatch idle.
        if(DataSaveProcess.getStopInstance().isStopWatchRunning()){
            stopWatchTimer.setTimeArray(DataSaveProcess.getStopInstance().getTimeArray());
            stopWatchTimer.setTextView(stopW);
            stopWatchTimer.setCalloriesTextView(contentThird);
            DataSaveProcess.getStopInstance().stop();
            stopWatchTimer.start();
        } else if (isMyServiceRunning()) {
            // Main made again during a ride: the stopwatch goes on from the time the last Home
            // saved, into the visible console.
            if (DataSaveProcess.getTimeArray() != null) {
                stopWatchTimer.setTimeArray(DataSaveProcess.getTimeArray());
            }
            stopWatchTimer.setTextView(isNormalConsoleActive ? stopW : stopWMini);
            stopWatchTimer.setCalloriesTextView(isNormalConsoleActive ? contentThird : miniContentThird);
            stopWatchTimer.start();
        }

        // A running service means a ride is in progress, so the button shows pause, the flag is
        // set and the drawer stays locked.
        if (isMyServiceRunning()) {
            buttonPauseState();
            isChronometerRunning = true;
            setToolbarLocked(true);
        }


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Points collected earlier in the ride are still in locationArray, so the whole route is
        // redrawn as one polyline.
        if (isMyServiceRunning()) {
            drawRoute();
            Log.v("recover","recover");
        }

        // distanceFormat must be loaded before the receiver is registered, because onReceive's
        // setDistance reads it. An unset preference loads as "", which falls to the miles labels.
        distanceFormat = load_pref("pref_preferenceDistance");
        // "1" selects kilometres; any other value, including unset, selects miles.
        if(distanceFormat.equals("1")){
            distanceShowMain.setText("DISTANCE (km)");
            consoleSecondeTitle.setText("SPEED (km/h)");
            miniContentSecondeTitle.setText("SPEED (km/h)");
            miniContentDistanceTitle.setText("DISTANCE (km)");
        }else{
            distanceShowMain.setText("DISTANCE (mi.)");
            consoleSecondeTitle.setText("SPEED (mph)");
            miniContentSecondeTitle.setText("SPEED (mph)");
            miniContentDistanceTitle.setText("DISTANCE (mi.)");
        }

        try{
            getActivity().registerReceiver(receiver,new IntentFilter("com.valnetra.ridebike.fragmnet.Home"));
        }catch(Exception e){
            Log.e("start",e.getMessage().toString());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try{
            getActivity().registerReceiver(receiver,new IntentFilter("com.valnetra.ridebike.fragmnet.Home"));
        }catch(Exception e){
            Log.e("start",e.getMessage().toString());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        try{
            // Unregistering stops map and console updates while paused, and the saved time array
            // lets a new Home continue the stopwatch.
            getActivity().unregisterReceiver(receiver);
            DataSaveProcess.getInstance();
            DataSaveProcess.setTimeArray(stopWatchTimer.getTimeArray());
        }catch(Exception e){

            Log.e("start",e.getMessage().toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DataSaveProcess.getInstance();
        DataSaveProcess.setTimeArray(stopWatchTimer.getTimeArray());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While the service runs, distance, time and a true status are written; otherwise only a
        // false status.
        if (isMyServiceRunning()) {
            saveRunningXML();
        }else{
            saveStopXML();
        }
        Log.v("onDestroy", "Activity is destroyed!");

        DataSaveProcess.getInstance();
        DataSaveProcess.setTimeArray(stopWatchTimer.getTimeArray());
    }


/*---------------------------------All methods and classes----------------------------------------*/
    private class FullScreen implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Swaps the consoles and rewrites distance and speed so the newly visible console
            // shows current values. The stopwatch's time and calories move only while it is
            // running.
            if(isNormalConsoleActive){
                ConsolsAnimation.setAnimationBigRight(bodyRelative, consoleMini, consoleNormal, getActivity());
                isNormalConsoleActive = false;
                setDistance(distance);
                setSpeed(speed);
                if(isChronometerRunning){
                    stopWatchTimer.setTextView(stopWMini);
                    stopWatchTimer.setCalloriesTextView(miniContentThird);
                }
            }else{
                ConsolsAnimation.setAnimationMiniLeft(bodyRelative,consoleMini,consoleNormal,getActivity());
                isNormalConsoleActive = true;
                setDistance(distance);
                setSpeed(speed);
                if(isChronometerRunning){
                    stopWatchTimer.setTextView(stopW);
                    stopWatchTimer.setCalloriesTextView(contentThird);
                }
            }
        }
    }///----------------------END FULL SCREEN----------------------------------------------------------//

    private void setPosition(LatLng latLng) {
        if(latLng!=null){
            try {

                // Removing the old marker first keeps exactly one pin on the map.
                if (marker != null)
                    marker.remove();
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mappin));
                marker = googleMap.addMarker(options);

                // The preference defaults to true when unset, so the camera follows the rider at
                // zoom 17 unless it is switched off.
                if (load_booleanPref("screenfollow")) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng) // Sets the center of the map to location user
                            .zoom(17) // Sets the zoom
                            .build(); // update camera location

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                // Joins the new point to the previous broadcast point; any exception here is
                // swallowed, so a failed draw leaves the map as it was.
                if (latLngLast != null) {
                    line = googleMap.addPolyline(new PolylineOptions()
                            .add(latLng, latLngLast)
                            .width(15).zIndex(1).color(getResources().getColor(R.color.markerGreen)));
                }

            }catch (Exception e){

            }
        }
    }

    private void lastKnownLocation(){
        LocationManager  locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Returns null when the network provider has no fix, in which case no marker is placed.
        Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(loc!=null){
            LatLng latLng = new LatLng(loc.getLatitude(),loc.getLongitude());
            setPosition(latLng);
        }
    }

    private void initializeMap() {
        // getMap can return null; the user is then told by a toast and googleMap stays null.
        if (googleMap == null) {
            googleMap = ((MapFragment) getActivity().getFragmentManager().findFragmentById(
                    R.id.map)).getMap();
            // check if map is created successfully or not
            if (googleMap == null) {
                Toast.makeText(getActivity(),"Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setToolbarLocked(boolean isEnable){
        // During a ride the navigation icon becomes a bike, the drawer is locked closed and Main's
        // toggle is locked; false restores the menu icon and unlocks both.
        if(isEnable){
            Main.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_bike_white));
            Main.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            Main.lockToggle(true);
        }else{
            Main.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_white));
            Main.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            Main.lockToggle(false);
        }
    }
    private class RoundButton implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // When stopped, a start needs GPS enabled; without it the dialog leads to the location
            // settings. When running, a press pauses.
            if(!isChronometerRunning){
                if(GlobalSettings.isGPSEnable(getActivity())){

                    setToolbarLocked(true);

                    // Time and calories go to the console on screen, so a later swap in FullScreen
                    // must re-point them.
                    if(isNormalConsoleActive){
                        stopWatchTimer.setTextView(stopW);
                        stopWatchTimer.setCalloriesTextView(contentThird);
                        stopWatchTimer.start();
                    }else {
                        stopWatchTimer.setTextView(stopWMini);
                        stopWatchTimer.setCalloriesTextView(miniContentThird);
                        stopWatchTimer.start();
                    }

                    // Order matters: the notification and pause look come first, then the service
                    // starts, the screen is kept on and the flag is set.
                    CyclingNotification.setNotificationActive(getActivity());
                    buttonPauseState();
                    getActivity().startService(serviceGPS);
                    setScreenKeepOn();
                    isChronometerRunning = true;
                }else{
                    DialogRoute("Go to Settings","No",true);
                }
            }else{
                setPauseMode();
            }

        }
    }
    /**
     * Pauses the stopwatch rather than stopping it, so a later start resumes the elapsed time.
     */
    private void setPauseMode(){
        if(isNormalConsoleActive){
            stopWatchTimer.pause();
        }else{
            stopWatchTimer.pause();
        }
        buttonStartState();
        // The distance is put on the intent as a string before stopping, so the next startService
        // delivers it to the service; removeAll takes it off again.
        serviceGPS.putExtra("distance", "" + distance);
        getActivity().stopService(serviceGPS);
        Log.v("Stop ", "service");

        setRemoveScreenKeepOn();
        CyclingNotification.removeNotification(getActivity());
        isChronometerRunning = false;
    }

    /**
     * Pause look: amber pause icon and the stop button shown.
     */
    private void buttonPauseState(){
        action_button.removeImage();
        action_button_stop.setVisibility(View.VISIBLE);
        action_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        action_button.setButtonColor(getResources().getColor(R.color.amber_A400));
        action_button.setButtonColorPressed(getResources().getColor(R.color.amber_A700));
    }

    /**
     * Start look: green play icon and the stop button hidden.
     */
    private void buttonStartState(){
        action_button.removeImage();
        action_button_stop.setVisibility(View.GONE);
        action_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        action_button.setButtonColor(getResources().getColor(R.color.green_A400));
        action_button.setButtonColorPressed(getResources().getColor(R.color.green_A700));
    }

    /**
     * Writes only to the visible console, so the hidden one keeps a stale value until FullScreen
     * calls this again. For example, 10 km under miles becomes 6.2137 and is shown as "6.21".
     */
    private void setDistance(double distanceRide){
        try{
            // The ride's distance is in km; under miles it is shown as km × MIKM.
            if(!distanceFormat.equals("1")){
                distanceRide = distanceRide*MIKM;
            }
            if(isNormalConsoleActive){
                // Rounding to two decimals and parsing back drops trailing zeros. For example, 3.5
                // is shown as "3.5" and 0.456 as "0.46". The format always writes a point, which
                // parseDouble reads, whatever the device's language.
                contentMain.setText("" + Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(distanceRide)));
            }else {
                miniContentMain.setText("" + Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(distanceRide)));
            }
        }catch(Exception e){
            e.getStackTrace();
        }
    }

    /**
     * Reads the unit preference on each call and prints the converted value unrounded. For
     * example, 5 m/s shows as about 11.18 under miles and 18.0 under kilometres; any exception is
     * swallowed.
     */
    private void setSpeed(float speedP){
        try{
            if (isNormalConsoleActive){
                if(!load_pref("pref_preferenceDistance").equals("1")){
                    contentSeconde.setText("" + (speedP*2.2369));
                }else{
                    contentSeconde.setText("" + (speedP*3600/1000));
                }

            }else{
                if(!load_pref("pref_preferenceDistance").equals("1")){
                    miniContentSeconde.setText("" + (speedP*2.2369));
                }else{
                    miniContentSeconde.setText("" + ((speedP*3600)/1000));
                }
            }
        }catch(Exception e){

        }
    }
    private void setScreenKeepOn(){
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setRemoveScreenKeepOn(){
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Unset keys return an empty string, which every caller treats as miles.
     */
    private String load_pref(String key){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Unset keys return true, so the camera follows by default.
     */
    private boolean load_booleanPref(String key){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, true);
    }

    /**
     * Returns the text of the visible console's calorie field, so it is only as current as the
     * last stopwatch update there.
     */
    private String getCallories(){
        Log.e("izvlacenje","kalorija");
        if(isNormalConsoleActive){
            Log.e("izvlacenje", contentThird.getText().toString());
            return contentThird.getText().toString();
        }else{
            Log.e("izvlacenje", contentThird.getText().toString());
            return miniContentThird.getText().toString();
        }
    }

    private class StopRoute implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Opens the dialog in its stop-ride form.
            DialogRoute("Yes","No",false);
        }
    }

    /**
     * status true shows the GPS-disabled message and its positive button opens the location
     * settings; status false asks whether to stop the ride and its positive button ends it. Both
     * positive paths first write a false status through saveStopXML.
     */
    private void DialogRoute(String positiveButton,String negativeButton,final boolean status){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Use the Builder class for convenient dialog construction
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewO = inflater.inflate(R.layout.dialog_gps,null);

        ImageView image = (ImageView)viewO.findViewById(R.id.alertIcon);
        TextView text = (TextView)viewO.findViewById(R.id.alertText);

        if(status){
            image.setBackground(getResources().getDrawable(R.drawable.ic_sat));
            text.setText("GPS module is disabled, it's necessary to be activated. " +
                    "Please, go to the GPS settings of your phone in order to activate it.");
        }else{
            image.setBackground(getResources().getDrawable(R.drawable.ic_finish02));
            text.setText("Do you sure that you want to stop route?");
        }

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(viewO)
                // Add action buttons
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        saveStopXML();

                        if(status){
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }else{

                            // Unlocks the toolbar and stops the service, then setPauseMode pauses
                            // the stopwatch, resets the button and clears the notification and
                            // screen flag.
                            setToolbarLocked(false);
                            getActivity().stopService(serviceGPS);
                            setPauseMode();
                            // The time and calories are captured before stop().
                            String timeStopW =stopWatchTimer.getTime();
                            String callories =stopWatchTimer.getCallories();
                            stopWatchTimer.stop();

                            // BicyclistManager receives the ride totals for Finish; the route
                            // points are cleared and hours, minutes and seconds are zeroed.
                            // distance is still the last broadcast's kilometres here, because
                            // removeAll zeroes it only afterwards.
                            bm.getInstance().getArrayRidden().clear();
                            bm.getInstance().setHr(0);
                            bm.getInstance().setMinuts(0);
                            bm.getInstance().setSeconds(0);
                            bm.getInstance().setTotalDistance(distance);
                            bm.getInstance().setTotalTime(timeStopW);
                            bm.getInstance().setCallories(callories);
                            removeAll();
                            Intent intent = new Intent(getActivity(), Finish.class);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Returns the fragment to its idle state: stopwatch stopped, distance and speed zeroed on the
     * visible console, map cleared, screen flag and toolbar lock released.
     */
    private void removeAll(){
        stopWatchTimer.stop();
        distance=0.0;
        // The next ride starts from 0, not from the distance setPauseMode put on the intent.
        serviceGPS.removeExtra("distance");
        speed=0.0f;
        setDistance(distance);
        setSpeed(speed);
        // no segment exists until two positions have been received
        if (line != null) {
            line.remove();
        }
        // Also removes the marker and any route drawn by drawRoute.
        googleMap.clear();
        setRemoveScreenKeepOn();
        setToolbarLocked(false);
    }
    /**
     * Each broadcast carries a "kooridnate" bundle with the coordinates, distance and speed.
     * setPosition runs before latLngLast is updated, so the new segment starts at the previous
     * point. Any exception is swallowed, which skips every step after the one that failed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                Bundle bn = intent.getParcelableExtra("kooridnate");
                LatLng latLngCoordinate = bn.getParcelable("coordinates");
                setPosition(latLngCoordinate);
                locationArray.add(latLngCoordinate);
                distance =bn.getDouble("distance");
                setDistance(distance);

                speed =bn.getFloat("speed");
                setSpeed(speed);

                latLngLast = latLngCoordinate;
            }catch (Exception e){
                e.getStackTrace();
            }
        }
    };

    /**
     * Draws the stored points as one polyline and logs each point; with no points nothing is
     * drawn.
     */
    public void drawRoute(){

        if(!locationArray.isEmpty()){
            Polyline line = googleMap.addPolyline(new PolylineOptions()
                    .width(15)
                    .zIndex(1)
                    .color(getResources().getColor(R.color.markerGreen)));
            line.setPoints(locationArray);
        }
        for (int i=0;i<locationArray.size();i++){
            Log.v("rute",locationArray.get(i).latitude + "/" + locationArray.get(i).longitude);
        }
    }

    /**
     * Asks the system for running services and matches GPSTracking by its full class name; this is
     * how a ride in progress is detected across fragment and activity restarts.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.valnetra.ridebike.backgroundprocess.GPSTracking".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Stores distance as text, the stopwatch time and a true status while a ride is running.
     */
    private void saveRunningXML(){
        SaveDataXML.save_pref("distance", "" + distance, getActivity());
        SaveDataXML.save_pref("time", stopWatchTimer.getTime(), getActivity());
        SaveDataXML.save_status("status", true, getActivity());

    }
    /**
     * A false status means no ride is running; the positive buttons of the dialog also write it.
     */
    private void saveStopXML(){
        SaveDataXML.save_status("status", false, getActivity());
    }
}
