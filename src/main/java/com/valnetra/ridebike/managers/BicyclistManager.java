/*
 * Holds the current ride's state in one shared object: calories, total distance, total time,
 * hours, minutes and seconds, the ridden points, a main position and a banner flag. Every caller
 * that uses getInstance gets the same object, so a value set in one place is seen everywhere else.
 * Each field has its own setter, and nothing here keeps the fields consistent with each other.
 */
package com.valnetra.ridebike.managers;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class BicyclistManager {
    /**
     * Starts null and is created by the first getInstance call. After that it stays for the life
     * of the process.
     */
    private static BicyclistManager minstance = null;

    private String callories;
    private double totalDistance;
    private String totalTime;
    /**
     * The hour, minute and second fields are set apart from totalTime; nothing here derives one
     * from the others.
     */
    private int hr;
    private int minuts;
    private int seconds;
    /**
     * Starts as an empty list, so getArrayRidden does not return null unless a caller passes null
     * to the setter.
     */
    private ArrayList<LatLng> arrayRidden = new ArrayList<>();
    private LatLng latLngMain;
    /**
     * Defaults to true until setBanneractive changes it.
     */
    private boolean bannerActive = true;

    public void setBanneractive(boolean banneractive) {
        bannerActive = banneractive;
    }

    public boolean getBanneractive() {
        return bannerActive;
    }

    public void setCallories(String callories) {
        this.callories = callories;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getHr() {
        return hr;
    }

    public void setMinuts(int minuts) {
        this.minuts = minuts;
    }

    public int getMinuts() {
        return minuts;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setArrayRidden(ArrayList<LatLng> arrayRidden) {
        this.arrayRidden = arrayRidden;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes the shared ride
     * state.
     */
    public ArrayList<LatLng> getArrayRidden() {
        return arrayRidden;
    }

    public void setLatLngMain(LatLng latLngMain) {
        this.latLngMain = latLngMain;
    }

    public LatLng getLatLngMain() {
        return latLngMain;
    }

    public String getCallories() {
        return callories;
    }

    /**
     * Builds the instance on first use; every later call returns that same object.
     */
    public static BicyclistManager getInstance() {
        if (minstance == null)
        {
            minstance = new BicyclistManager();
        }
        return minstance;
    }
}
