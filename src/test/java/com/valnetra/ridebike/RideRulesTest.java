/*
 * Robolectric tests for the pieces a ride relies on: LocationGlobalManager's choice between two
 * fixes, its distance and stopwatch text, StopWatchTimer ticking on the main looper, SaveDataXML's
 * split of a stored time, and GlobarChartData's totals. The fix helper sets only provider, time
 * and accuracy, the inputs the cases vary.
 */
package com.valnetra.ridebike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.widget.TextView;

import com.valnetra.ridebike.database.Routes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The rules a ride rests on: which fix counts, distances, the stopwatch and the saved time.
 */
@RunWith(RobolectricTestRunner.class)
public class RideRulesTest {

    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void isBetterLocationWeighsTimeAccuracyAndProvider() {
        // Baseline is a gps fix at 100 s with 30 m accuracy; any fix beats having none.
        Location best = fix("gps", 100_000, 30);
        assertTrue(LocationGlobalManager.isBetterLocation(best, null));
        // Age alone decides once the gap is large: 70 s newer wins even at 900 m, and 70 s older
        // loses even at 1 m.
        assertTrue("much newer", LocationGlobalManager.isBetterLocation(fix("gps", 170_000, 900), best));
        assertFalse("much older", LocationGlobalManager.isBetterLocation(fix("gps", 30_000, 1), best));
        assertTrue("more accurate, though older", LocationGlobalManager.isBetterLocation(fix("gps", 90_000, 10), best));
        assertTrue("newer, as accurate", LocationGlobalManager.isBetterLocation(fix("gps", 110_000, 30), best));
        // Within that gap accuracy rules. Going from 30 m to 100 m, a loss of 70 m, is accepted
        // only from the same provider, while 250 m, a loss of 220 m, is refused.
        assertTrue("newer, a little less accurate, same provider", LocationGlobalManager.isBetterLocation(fix("gps", 110_000, 100), best));
        assertFalse("newer, a little less accurate, other provider", LocationGlobalManager.isBetterLocation(fix("network", 110_000, 100), best));
        assertFalse("newer, far less accurate", LocationGlobalManager.isBetterLocation(fix("gps", 110_000, 250), best));
        assertFalse("older, less accurate", LocationGlobalManager.isBetterLocation(fix("gps", 90_000, 40), best));
    }

    @Test
    public void distFromGivesKilometres() {
        // One degree of longitude on the equator is about 111.195 km, matching a great-circle
        // distance on a 6371 km sphere; identical points give exactly 0.
        assertEquals(111.195, LocationGlobalManager.distFrom(0, 0, 0, 1), 0.001);
        assertEquals(0, LocationGlobalManager.distFrom(45, 20, 45, 20), 0);
    }

    @Test
    public void showStopWatchPadsEachField() {
        // Each field is padded to two digits, hours included.
        assertEquals("00:00:05", LocationGlobalManager.ShowStopWatch(0, 0, 5));
        assertEquals("00:10:09", LocationGlobalManager.ShowStopWatch(0, 10, 9));
        assertEquals("01:05:07", LocationGlobalManager.ShowStopWatch(1, 5, 7));
        assertEquals("12:34:56", LocationGlobalManager.ShowStopWatch(12, 34, 56));
    }

    @Test
    public void stopWatchCarriesSecondsIntoMinutesAndMinutesIntoHours() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Starting at 0:59:58 makes two ticks cross both carries: 59 s rolls to 0 and adds a
        // minute, then 60 min rolls to 0 and adds an hour.
        StopWatchTimer timer = new StopWatchTimer(0, 59, 58);
        timer.setTextView(view);
        timer.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:59:59", view.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("01:00:00", view.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertArrayEquals(new int[]{1, 0, 1}, timer.getTimeArray());
        // While paused, five seconds pass without a tick, and stop then resets the view to zeros.
        timer.pause();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertArrayEquals(new int[]{1, 0, 1}, timer.getTimeArray());
        timer.stop();
        assertEquals("00:00:00", view.getText().toString());
    }

    @Test
    public void loadTimeSplitsTheSavedTime() {
        Context context = RuntimeEnvironment.getApplication();
        // An unset key reads as zeros, and a value with only two fields fills hours and minutes
        // and leaves seconds at 0.
        assertArrayEquals(new int[]{0, 0, 0}, SaveDataXML.load_time("time", context));
        SaveDataXML.save_pref("time", "1:05:30", context);
        assertArrayEquals(new int[]{1, 5, 30}, SaveDataXML.load_time("time", context));
        SaveDataXML.save_pref("time", "2:03", context);
        assertArrayEquals(new int[]{2, 3, 0}, SaveDataXML.load_time("time", context));
    }

    @Test
    public void chartDataSumsTimesAndDistances() {
        GlobarChartData data = new GlobarChartData(Arrays.asList(
                new Routes("RideRoute", "1.5", "1:45:00", "0", 1, 2, 20, "", "0"),
                new Routes("RideRoute", "2.25", "0:30:10", "0", 1, 2, 20, "", "0")));
        // 1:45:00 plus 0:30:10 is 2 h 15 min 10 s. The text drops the seconds, and TotalTimeInt
        // keeps whole hours, 2.
        assertEquals("2 hr 15 min", data.TotalTime());
        assertEquals(2, data.TotalTimeInt());
        assertEquals(3.75, data.TotalKm(), 1e-9);
        // A null route list gives zero totals rather than failing.
        GlobarChartData none = new GlobarChartData(null);
        assertEquals("0 hr 0 min", none.TotalTime());
        assertEquals(0, none.TotalKm(), 0);
    }
}
