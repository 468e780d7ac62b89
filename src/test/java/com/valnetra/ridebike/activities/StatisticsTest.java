/*
 * Robolectric tests that store two routes today, one of 10.4 km whose location id 77 holds two
 * points and one of 0.5 km with no points, then build the Statistics activity and read its
 * summary, chart and list tabs. A click on a list row yields an intent, and the test feeds that
 * intent to RouteInfo, which shows the route, draws its points and shares it. The distance unit is
 * a shared preference, written before the screen that reads it is built.
 */
package com.valnetra.ridebike.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.MyMapInfo;
import com.valnetra.ridebike.database.Routes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

/**
 * The Statistics screen's three tabs, and a route's details, on routes stored as FinishSave
 * stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a new application, so this database starts with no routes in
     * every test.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);
    private Statistics statistics;
    private String today;

    @Before
    public void setUp() {
        // Unit "1" makes distances read in km, as the asserted texts show; it is written before
        // the activity is built below.
        unit("1");
        // A ride with two stored points, and one with none.
        int ride = (int) db.addRoute(new Routes("RideRoute", "10.4", "01:00:00", "0", 4, 3, 20, "long one", "120.5"));
        db.addLocItem(new MyMapInfo(45.0, 20.0, 77));
        db.addLocItem(new MyMapInfo(45.01, 20.0, 77));
        // Links location id 77 to the first route, so RouteInfo finds its two points; the second
        // route gets no id and has an empty map.
        db.addLocRoute(77, ride);
        db.addRoute(new Routes("RideRoute", "0.5", "00:05:30", "0", 1, 2, 99, "none", "3.0"));
        // Both routes are stored today, so the first one's stored timestamp is the date every
        // check below expects, in whatever form and language the app wrote it.
        today = db.getAllRoutes(0).get(0).getTimestamp();
        // Built last, so the activity finds both stored routes when it starts.
        statistics = Robolectric.buildActivity(Statistics.class).setup().get();
    }

    /**
     * Written with commit, which stores the value before returning, so a screen built next reads
     * it; "2" gives miles.
     */
    private void unit(String value) {
        app.getSharedPreferences(app.getString(R.string.BIKEPREFERENCESTORAGE), 0).edit()
                .putString("pref_preferenceDistance", value).commit();
    }

    private String text(int id) {
        return ((TextView) statistics.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryTabShowsTotalsAndRecords() throws InterruptedException {
        // The sums are made off the main thread.
        for (int i = 0; i < 500 && text(R.id.totalKm).isEmpty(); i++) {
            // Waits up to 500 rounds of 10 ms, about five seconds, running the main looper each
            // round so the finished sum can reach the views.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // 10.4 + 0.5 = 10.9 km; the times 01:00:00 + 00:05:30 give 1 h 5 min 30 s, shown without
        // the seconds.
        assertEquals("Distance:  10.90 km", text(R.id.totalKm));
        assertEquals("Time:  1 hr 5 min", text(R.id.totalHr));
        assertEquals("Routes:  2", text(R.id.totalRoutes));
        // The longest time and distance belong to the 10.4 km ride, and both rides fall on today,
        // giving 2 routes that day.
        assertEquals("Time:  01:00:00, " + today, text(R.id.recordsHr));
        assertEquals("Routes per day:  2, " + today, text(R.id.recordsRD));
        assertEquals("Distance:  10.40 km , " + today, text(R.id.recordsDis));
    }

    @Test
    public void summaryLeftBeforeItsSumsAreDoneDoesNotFail() {
        // A paused executor holds the AsyncTask's work until runAll, so the activity is destroyed
        // before its sums run; the test passes if delivering them afterwards throws nothing.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Robolectric.buildActivity(Statistics.class).setup().pause().stop().destroy();
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "fr") // routes stored under another language
    public void chartTabHandsTheWeekAndTheMonthsToTheChart() {
        BarChart chart = (BarChart) statistics.findViewById(R.id.chart2d);
        BarData week = chart.getData();
        assertEquals(today, week.xVals.get(0));
        assertEquals(7, week.dataSets.get(0).yVals.size());
        // Today's bar must be exactly 10 with zero tolerance, although the day's routes add to
        // 10.9 km; the week has one bar per day.
        assertEquals(10f, week.dataSets.get(0).yVals.get(0).val, 0);

        ((Spinner) statistics.findViewById(R.id.spinner)).setSelection(1);
        // Runs the spinner's selection callback, which replaces the chart's data with twelve
        // months.
        ShadowLooper.idleMainLooper();
        BarData months = chart.getData();
        // Finds the month by the first three characters of the stored date; if no label matches,
        // indexOf gives -1 and the get below throws.
        int month = months.xVals.indexOf(today.substring(0, 3));
        assertEquals(12, months.dataSets.get(0).yVals.size());
        assertEquals(10f, months.dataSets.get(0).yVals.get(month).val, 0);
    }

    @Test
    public void listTabOpensRouteInfoWithTheRouteAndItsLine() {
        ((ViewPager) statistics.findViewById(R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) statistics.findViewById(R.id.list);
        // A ListView makes no child views until it is measured and laid out, so getChildAt would
        // give null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View newest = list.getChildAt(0);
        // Row 0 is the 0.5 km route stored second, so the list shows the newest route first.
        assertEquals("0.50 km", ((TextView) newest.findViewById(R.id.routetotalkm)).getText().toString());
        assertEquals("00:05:30", ((TextView) newest.findViewById(R.id.totalTime)).getText().toString());
        assertEquals(today, ((TextView) newest.findViewById(R.id.bikeDate)).getText().toString());

        // Position 1 is the 10.4 km ride; Robolectric records the RouteInfo intent instead of
        // starting it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(statistics).getNextStartedActivity();
        RouteInfo info = Robolectric.buildActivity(RouteInfo.class, intent).setup().get();
        assertEquals(today, ((TextView) info.findViewById(R.id.date)).getText().toString());
        assertEquals("01:00:00", ((TextView) info.findViewById(R.id.time)).getText().toString());
        assertEquals("long one", ((TextView) info.findViewById(R.id.note)).getText().toString());
        assertEquals("120.5", ((TextView) info.findViewById(R.id.calories)).getText().toString());
        assertEquals("10.40 km", ((TextView) info.findViewById(R.id.distance)).getText().toString());
        // Smile 3 reads Ok and weather 4 reads Sunny; the Routes constructor takes weather before
        // smile, as StatisticsRulesTest shows.
        assertEquals("Ok", ((TextView) info.findViewById(R.id.smileText)).getText().toString());
        assertEquals("Sunny", ((TextView) info.findViewById(R.id.weatherText)).getText().toString());
        GoogleMap map = ((MapFragment) info.getFragmentManager().findFragmentById(R.id.map)).getMap();
        // One line through the two points stored under id 77, and the empty-map view stays hidden
        // when points exist.
        assertEquals(1, map.polylines.size());
        assertEquals(2, map.polylines.get(0).getPoints().size());
        assertEquals(View.GONE, info.findViewById(R.id.emptymap).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        RouteInfo empty = Robolectric.buildActivity(RouteInfo.class, shadowOf(statistics).getNextStartedActivity()).setup().get();
        // The 0.5 km route has no location id, so RouteInfo shows the empty-map view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptymap).getVisibility());
    }

    @Test
    public void shareCarriesTheDistanceAndTheMapAddress() {
        // Miles are set after Statistics is built; RouteInfo, built later, reads them: 10.4 km ×
        // 0.6214 ≈ 6.46 mi.
        unit("2");
        ((ViewPager) statistics.findViewById(R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) statistics.findViewById(R.id.list);
        // Passes no row view; the click still yields the RouteInfo intent from the position alone.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(statistics).getNextStartedActivity();
        RouteInfo info = Robolectric.buildActivity(RouteInfo.class, open).setup().get();
        shadowOf(info).clickMenuItem(R.id.share);
        Intent share = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("my 6.46 mi route! \n #gpscycling"));
        // The first stored point is the destination, and the last point, 45.01, 20.0, is the map
        // centre at zoom 12.62.
        assertTrue(text, text.contains("https://www.google.rs/maps/dir//45.0,20.0/@45.01,20.0,12.62z"));

        // Made again after the process was: the route handed over is gone.
        RouteInfo.route = null;
        // Reuses the same intent, which shows the intent alone doesn't give RouteInfo what sharing
        // needs: with no route the share item starts nothing.
        RouteInfo again = Robolectric.buildActivity(RouteInfo.class, open).setup().get();
        shadowOf(again).clickMenuItem(R.id.share);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
