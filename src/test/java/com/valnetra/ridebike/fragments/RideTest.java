/*
 * Robolectric tests that drive a ride through Main, build GPSTracking from the intent Home
 * recorded, and feed fixes that must reach the console, the map and the database. Each fix moves
 * the fix time on by 2 s and then advances the main looper 2 s, so ride time grows with every fix
 * as well as with idle. The tests cover a ride refused while GPS is off, pausing, which needs the
 * test to destroy the service, and going on with a new one. They also switch consoles, stop into
 * Finish and save, remake Main mid-ride, and restart the service with no intent. setUp resets the
 * statics first so no ride state from an earlier test leaks in.
 */
package com.valnetra.ridebike.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.SaveDataXML;
import com.valnetra.ridebike.activities.Finish;
import com.valnetra.ridebike.activities.Main;
import com.valnetra.ridebike.backgroundprocess.DataSaveProcess;
import com.valnetra.ridebike.backgroundprocess.GPSTracking;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.Routes;
import com.valnetra.ridebike.managers.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Recording a ride from Main's Home console. The test does the host's part: it starts GPSTracking
 * with the intent Home sent and delivers GPS fixes through the LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private ActivityController<Main> controller;
    private Main main;
    private ServiceController<GPSTracking> service;
    /**
     * Fix times start here and grow by 2000 ms per fix, so each fix is newer than the one before.
     */
    private long time = 1_000_000;

    @Before
    public void setUp() throws Exception {
        // Home keeps the console and running state in statics, and the ride's timer in a singleton.
        setStatic(Home.class, "isChronometerRunning", false);
        setStatic(Home.class, "isNormalConsoleActive", true);
        setStatic(DataSaveProcess.class, "mStopInstance", null);
        // With GPS on, the round button starts a ride; the settings test turns it off to get the
        // dialog instead.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    /**
     * Writes a private static field through reflection; the null receiver is allowed because the
     * field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task due by then, which is what
        // ticks the chronometer in these tests.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Presses the round button and starts the service that Home asked for. */
    private void startRide() {
        main.findViewById(R.id.action_button).performClick();
        Intent started;
        // Skips started services that have no component or are of another class until GPSTracking
        // turns up; if none was started, getNextStartedService gives null and the loop ends in a
        // NullPointerException.
        do {
            started = shadowOf(main).getNextStartedService();
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(GPSTracking.class.getName()));
        // Builds the service from Home's own intent and runs onCreate, then onStartCommand with
        // start id 1.
        service = Robolectric.buildService(GPSTracking.class, started).create().startCommand(0, 1);
    }

    private void fix(double lat, double lng, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(time += 2000);
        // The elapsed time comes from the Robolectric clock that idle advances.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Each fix advances the main looper 2 s, so n fixes also add 2n seconds to the clock.
        idle(2);
    }

    private GoogleMap map() {
        return ((MapFragment) main.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private void stopRide() {
        main.findViewById(R.id.action_button_stop).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    @Test
    @Config(qualifiers = "de") // a language that writes a decimal comma
    public void startRideCountsTimeAndFixesReachConsoleMapAndDatabase() {
        startRide();
        idle(3);
        // After 3 s of idle the chronometer and calories have left zero, one notification is
        // posted, and the drawer is locked closed while riding.
        assertNotEquals("00:00:00", text(R.id.stopWachMain));
        assertNotEquals("0", text(R.id.console_third_field));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Main.mDrawerLayout.getDrawerLockMode(GravityCompat.START));
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_button_stop).getVisibility());

        // Under the default (miles) setting: 0.01° of latitude is about 1.112 km, 0.691 mi.
        fix(45.0, 20.0, 10f);
        fix(45.01, 20.0, 10f);
        // Under German the distance is still written with a decimal point; 10 m/s is 36 km/h,
        // shown as 22.369 mph with three decimals.
        assertEquals("0.69", text(R.id.main_console_field));
        assertEquals("22.369", text(R.id.console_seconde_field));
        assertEquals("SPEED (mph)", text(R.id.console_seconde_title));
        // The two fixes give one marker and a line.
        assertEquals(1, map().markers.size());
        assertFalse(map().polylines.isEmpty());

        for (int i = 0; i < 8; i++) {
            fix(45.01, 20.0, 0f);
        }
        // After two moving fixes and eight still ones at speed 0, exactly one point is stored
        // under the id UserManager gives.
        assertEquals(1, new DatabaseHelper(app).getAllLoc(UserManager.getInstance().getID()).size());
    }

    @Test
    public void withGpsDisabledTheButtonOffersLocationSettingsAndNoRideStarts() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.findViewById(R.id.action_button).performClick();
        // Any service Home starts here has no component, so GPSTracking is never started while GPS
        // is off.
        for (Intent started = shadowOf(main).getNextStartedService(); started != null; started = shadowOf(main).getNextStartedService()) {
            assertNull(started.getComponent());
        }
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        // The dialog's positive button opens the system's location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void pauseGoOnAndSwitchConsole() {
        startRide();
        fix(45.0, 20.0, 5f);
        fix(45.01, 20.0, 5f);
        idle(60);
        // Pressing the round button mid-ride pauses it; Robolectric only records the stop request,
        // so the test destroys the built service itself.
        main.findViewById(R.id.action_button).performClick();
        Intent paused = shadowOf(main).getNextStoppedService();
        service.destroy();
        String pausedAt = text(R.id.stopWachMain);
        double calories = Double.parseDouble(text(R.id.console_third_field));
        idle(5);
        // Five idle seconds later the chronometer hasn't moved, so time stands still while paused.
        assertEquals(pausedAt, text(R.id.stopWachMain));

        // Going on: the new service goes on from the distance Home handed it, from its first fix.
        startRide();
        // The new service's first fix, at the point where the ride paused, adds nothing, so the
        // console keeps the 0.69 mi Home handed over; the next 0.01° brings it to 1.38.
        fix(45.01, 20.0, 5f);
        assertEquals("0.69", text(R.id.main_console_field));
        fix(45.02, 20.0, 5f);
        assertEquals("1.38", text(R.id.main_console_field));
        assertNotEquals(pausedAt, text(R.id.stopWachMain));
        // Calories go on from the paused value instead of starting again at zero.
        assertTrue(Double.parseDouble(text(R.id.console_third_field)) >= calories);

        main.findViewById(R.id.button_fullscreen).performClick();
        idle(2);
        // The fullscreen button swaps the normal console for the mini one, and a second press
        // swaps back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.console_mini).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.console_normal).getVisibility());
        assertEquals("1.38", text(R.id.main_miniconsole_field));
        // 5 m/s, 18 km/h, is shown as 11.1845 mph, one decimal more than the normal console writes
        // speed.
        assertEquals("11.1845", text(R.id.miniconsole_seconde_field));
        assertTrue(Double.parseDouble(text(R.id.miniCalories)) >= calories);
        main.findViewById(R.id.button_fullscreen).performClick();
        idle(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.console_normal).getVisibility());
    }

    @Test
    public void stopOpensFinishAndSaveStoresTheRoute() {
        // Unit "1" makes Finish write km.
        app.getSharedPreferences(app.getString(R.string.BIKEPREFERENCESTORAGE), 0).edit()
                .putString("pref_preferenceDistance", "1").commit();
        startRide();
        idle(2);
        for (int i = 0; i < 10; i++) {
            // Ten fixes 0.001° of latitude apart at 5 m/s.
            fix(45.0 + i * 0.001, 20.0, 5f);
        }
        String calories = text(R.id.console_third_field);
        stopRide();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, Main.mDrawerLayout.getDrawerLockMode(GravityCompat.START));
        // Stopping unlocks the drawer and clears the map's markers.
        assertTrue(map().markers.isEmpty());

        Intent finishIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(Finish.class.getName(), finishIntent.getComponent().getClassName());
        ActivityController<Finish> finishController = Robolectric.buildActivity(Finish.class, finishIntent).setup();
        Finish finish = finishController.get();
        // 9 steps of 0.001° of latitude are about 1.0 km.
        assertEquals("1.00 km", ((TextView) finish.findViewById(R.id.totalDistanceFinsih)).getText().toString());
        assertEquals(finish.getString(R.string.finishGJ), ((TextView) finish.findViewById(R.id.totalAwardFinsih)).getText().toString());
        assertTrue(((TextView) finish.findViewById(R.id.totalTimeFinsih)).getText().toString().startsWith("00:00:"));
        // Finish shows the same calories string the console showed before stopping.
        assertEquals(calories, ((TextView) finish.findViewById(R.id.totalCalloriesFinish)).getText().toString());

        finish.findViewById(R.id.close).performClick();
        idle(1);
        finish.findViewById(R.id.sm3).performClick();
        finish.findViewById(R.id.sun).performClick();
        // Weather choices exclude each other: choosing wind after sun unselects sun, and wind is
        // stored as weather 5.
        finish.findViewById(R.id.wind).performClick();
        assertFalse(finish.findViewById(R.id.sun).isSelected());
        assertTrue(finish.findViewById(R.id.wind).isSelected());
        ((EditText) finish.findViewById(R.id.note)).setText("windy ride");
        ((EditText) finish.findViewById(R.id.temperature)).setText("warm");
        finish.findViewById(R.id.finish_button).performClick();
        assertTrue(finish.isFinishing());
        finishController.destroy();

        DatabaseHelper db = new DatabaseHelper(app);
        List<Routes> routes = db.getAllRoutes(0);
        assertEquals(1, routes.size());
        Routes route = routes.get(0);
        // About 1.0 km, stored as text and checked to within 0.01.
        assertEquals(1.0, Double.parseDouble(route.getKm()), 0.01);
        assertEquals(3, route.getSmile());
        assertEquals(5, route.getWeather());
        // The text "warm" is not a number, and the route is stored with temperature 99.
        assertEquals(99, route.getTemperature());
        assertEquals("windy ride", route.getNote());
        // The route's location id leads to one stored point for the ten fixes.
        assertEquals(1, db.getAllLoc(db.getIdLoc(route.getId())).size());
    }

    private void serviceRuns() {
        // Lists GPSTracking among the running services in the shadow ActivityManager, so code that
        // asks for running services sees the ride still going.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GPSTracking.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    @Test
    public void rideGoesOnAfterMainIsMadeAgainAndStopsIntoFinish() {
        startRide();
        idle(5);
        fix(45.0, 20.0, 5f);
        fix(45.01, 20.0, 5f);
        serviceRuns();
        main = controller.recreate().get();
        // After the remake the stop button shows and the line is rebuilt up to the last fix at
        // 45.01.
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_button_stop).getVisibility());
        List<LatLng> ridden = map().polylines.get(0).getPoints();
        assertEquals(45.01, ridden.get(ridden.size() - 1).latitude, 0);
        idle(2);
        assertEquals("00:00:10", text(R.id.stopWachMain));
        fix(45.02, 20.0, 5f);
        // Another 0.01° gives 2 × 0.691 = 1.38 mi after the remake.
        assertEquals("1.38", text(R.id.main_console_field));

        main.findViewById(R.id.action_button).performClick();
        service.destroy();
        idle(5);
        // Paused at 00:00:11; the 5 idle seconds add nothing.
        assertEquals("00:00:11", text(R.id.stopWachMain));
        startRide();
        idle(3);
        stopRide();
        Finish finish = Robolectric.buildActivity(Finish.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // 11 s before the pause plus the 3 s of idle after going on give 00:00:14.
        assertEquals("00:00:14", ((TextView) finish.findViewById(R.id.totalTimeFinsih)).getText().toString());
        assertEquals("1.38 mi", ((TextView) finish.findViewById(R.id.totalDistanceFinsih)).getText().toString());
    }

    @Test
    public void rideLeftRunningIsSavedAndRestoredByTheService() {
        startRide();
        fix(45.0, 20.0, 5f);
        fix(45.01, 20.0, 5f);
        idle(4);
        serviceRuns();
        controller.pause().stop().destroy();
        // Destroying Main while the service runs saves the ride's status and its distance in km,
        // 1.112 for the 0.01° ridden.
        assertTrue(SaveDataXML.load_status("status", app));
        assertEquals(1.112, Double.parseDouble(SaveDataXML.load_pref("distance", app)), 0.001);

        // The system restarts the sticky service with no intent.
        service = Robolectric.buildService(GPSTracking.class, null).create().startCommand(0, 2);
        // With the null intent the service restores the saved ride, so the stopwatch runs again
        // with the time ridden before.
        assertTrue(DataSaveProcess.getStopInstance().isStopWatchRunning());
        assertTrue(DataSaveProcess.getStopInstance().getTimeArray()[2] >= 6);
        fix(45.01, 20.0, 5f);
        fix(45.02, 20.0, 5f);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Bundle last = sent.get(sent.size() - 1).getBundleExtra("kooridnate");
        // The first fix at 45.01 adds nothing and the second adds 1.112, so the last broadcast
        // carries 1.112 + 1.112 = 2.224 km.
        assertEquals(2.224, last.getDouble("distance"), 0.001);
    }
}
