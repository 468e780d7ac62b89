/*
 * Gives the application one analytics tracker, built on first request from the tracker settings in
 * R.xml.app_tracker and then reused.
 */
package com.valnetra.ridebike.notification;

import android.app.Application;

import com.valnetra.ridebike.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker tracker;

    /**
     * Synchronized so that two first calls cannot both see null and build two trackers; later
     * calls return the same tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.app_tracker);
        }
        return tracker;
    }
}
