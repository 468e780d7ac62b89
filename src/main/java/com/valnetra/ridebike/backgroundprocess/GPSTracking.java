/*
 * Runs in the background to follow GPS fixes. Each accepted fix is broadcast with the running ride
 * distance and the speed, and every tenth one is stored in the database under a random ID made for
 * this service instance, which UserManager also receives. When a saved status is true at creation,
 * the earlier distance and stopwatch time are restored and the stopwatch restarts. A start intent
 * may replace the distance with its "distance" extra.
 */
package com.valnetra.ridebike.backgroundprocess;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.valnetra.ridebike.LocationGlobalManager;
import com.valnetra.ridebike.SaveDataXML;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.MyMapInfo;
import com.valnetra.ridebike.managers.UserManager;
import com.google.android.gms.maps.model.LatLng;

import java.util.Random;

public class GPSTracking extends Service {

    private LocationManager locationManager;
    private LocationListener locationListener;
    private double distance;
    private LatLng lastLatLng;
    private Random random;

    private int globalCounter = 0;
    private DatabaseHelper databaseHelper;

    /**
     * Random key under which this service instance's points are stored, set once in onCreate.
     */
    private int ID;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("Service", "onCreate");
        databaseHelper = new DatabaseHelper(getApplicationContext());
        random = new Random();
        int minimum = 0;
        int maximum = 150000;
        // nextInt(150001) plus 0 gives a value from 0 to 150000, both ends included.
        ID = random.nextInt((maximum - minimum) + 1) + minimum;
        UserManager.getInstance().setID(ID);

        // Restores an unfinished ride from saved XML: the distance stored as text and the
        // stopwatch's time array, then restarts the stopwatch.
        if (SaveDataXML.load_status("status", this)) {
            distance = Double.parseDouble(SaveDataXML.load_pref("distance", this));
            DataSaveProcess.getStopInstance().setTimeArray(SaveDataXML.load_time("time", this));
            DataSaveProcess.getStopInstance().start();
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts the service under START_STICKY, the intent can be null, so the
        // extra is read only when it is present.
        if ((intent != null) && (intent.getStringExtra("distance") != null)) {
            setDistance(Double.parseDouble(intent.getStringExtra("distance")));
        }
        startLocation();
        return Service.START_STICKY;
    }

    /*
     * this method instantiate location manager and location listener, to get user current location
     */
    private void startLocation() {
        locationListener = new GetMyLocation();
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Asks the GPS provider for fixes at most every 2000 ms, with no minimum movement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
    }

    private void sendResults(LatLng coordinates, float speed) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("coordinates", coordinates);
            // Receivers must register for this action and read the bundle under "kooridnate", with
            // the keys "coordinates", "distance" and "speed".
            Intent localIntent = new Intent("com.valnetra.ridebike.fragmnet.Home");
            // The ride's distance is sent with every fix; with no previous fix it does not grow.
            // The caller updates lastLatLng only after this, so each step is measured from the
            // prior fix.
            if (lastLatLng != null) {
                distance += LocationGlobalManager.distFrom(coordinates.latitude, coordinates.longitude, lastLatLng.latitude, lastLatLng.longitude);
            }
            bundle.putDouble("distance", distance);
            bundle.putFloat("speed", speed);

            localIntent.putExtra("kooridnate", bundle);
            sendBroadcast(localIntent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void setDistance(double d) {
        distance = d;
    }


    @Override
    public void onDestroy() {
        // Stops updates for the listener so that no fix arrives after the service is gone.
        locationManager.removeUpdates(locationListener);
        locationManager = null;
        locationListener = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class GetMyLocation implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            try {
                // Only fixes that LocationGlobalManager.isBetterLocation accepts against a null
                // previous location are counted, sent and stored.
                if (LocationGlobalManager.isBetterLocation(location, null)) {
                    globalCounter++;
                    sendResults(new LatLng(location.getLatitude(), location.getLongitude()), location.getSpeed());
                    lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    // Counting up to 10 and then resetting stores the 10th, 20th, 30th accepted
                    // fix and so on.
                    if ((globalCounter == 10)) {
                        globalCounter = 0;
                        databaseHelper.addLocItem(new MyMapInfo(location.getLatitude(), location.getLongitude(), ID));
                    }
                }

            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            // Status, enable and disable events are only logged.
            Log.v("onStatus", i + s);

        }

        @Override
        public void onProviderEnabled(String s) {
            Log.v("onProviderEnable", s);

        }

        @Override
        public void onProviderDisabled(String s) {
            Log.v("onProviderDisable", s);

        }
    }
}
