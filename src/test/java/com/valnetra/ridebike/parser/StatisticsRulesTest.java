/*
 * Robolectric tests of the record strings GlobalStatistics builds from lists of Routes whose dates
 * are set by hand, and of the DatabaseHelper queries the statistics read. The date used here has
 * the same "MMM d, yyyy" form as stored timestamps, which the last test checks against a stored
 * route.
 */
package com.valnetra.ridebike.parser;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.MyMapInfo;
import com.valnetra.ridebike.database.Routes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The records and distance formats of the statistics, and the queries they read.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Formatted in the default locale; the last test asserts that a stored route's timestamp
     * equals it.
     */
    private final String today = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(new Date());

    private static Routes route(String km, String time, String date) {
        Routes route = new Routes("RideRoute", km, time, "0", 1, 2, 20, "", "0");
        // Overrides the date so a route can fall on any chosen day.
        route.setTimestamp(date);
        return route;
    }

    @Test
    public void recordsPickTheLongestTimeTheBusiestDayAndTheLongestDistance() {
        GlobalStatistics statistics = new GlobalStatistics(app, Arrays.asList(
                route("2.5", "00:40:00", today), route("12.0", "00:50:00", "Jan 3, 2020"),
                route("1.0", "01:10:05", today), route("3.0", "00:10:00", "Jan 3, 2020")));
        // 01:10:05 is the longest time; Jan 3, 2020 also has two routes but lies outside the last
        // seven days, so today wins with 2.
        assertEquals("Time:  01:10:05, " + today, statistics.RecordHr());
        assertEquals("Routes per day:  2, " + today, statistics.RecordRD());
        // 12.0 km is the longest distance; in miles 12.0 × 0.6214 = 7.46.
        assertEquals("Distance:  12.00 km , Jan 3, 2020", statistics.RecordsDist("1"));
        assertEquals("Distance:  7.46 mi , Jan 3, 2020", statistics.RecordsDist("2"));

        // The busiest day is looked for over the last seven days, whatever day of the month it is.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -6);
        String sixDaysAgo = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(day.getTime());
        // Six days back is still inside the window and gives 1 route on that day.
        assertEquals("Routes per day:  1, " + sixDaysAgo, new GlobalStatistics(app, Arrays.asList(route("1.0", "00:01:00", sixDaysAgo))).RecordRD());
    }

    @Test
    public void recordsOfNoRoutes() {
        GlobalStatistics statistics = new GlobalStatistics(app, new ArrayList<Routes>());
        // With no routes the records fall back to non, an empty date and 0.00 km.
        assertEquals("Time:  non", statistics.RecordHr());
        assertEquals("Routes per day:  0, ", statistics.RecordRD());
        assertEquals("Distance:  0.00 km , non", statistics.RecordsDist("1"));
    }

    @Test
    public void distancesBelowOneKeepTheirLeadingZero() {
        assertEquals("Distance:  0.50 km , " + today, new GlobalStatistics(app, Arrays.asList(route("0.5", "00:01:00", today))).RecordsDist("1"));
        // 1.5 km × 0.6214 = 0.93 mi, still written with its leading 0.
        assertEquals("Distance:  0.93 mi , " + today, new GlobalStatistics(app, Arrays.asList(route("1.5", "00:01:00", today))).RecordsDist("2"));
    }

    @Test
    public void queriesOfRoutesAndTheirPoints() {
        DatabaseHelper db = new DatabaseHelper(app);
        // On an empty database an unknown route has location id 0 and the count is 0.
        assertEquals(0, db.getIdLoc(5));
        assertEquals(0, db.getRoutesCount(0));

        int first = (int) db.addRoute(new Routes("RideRoute", "4.2", "00:20:00", "0", 3, 4, 15, "note", "10.5"));
        db.addRoute(new Routes("RideRoute", "1.0", "00:05:00", "0", 1, 2, 99, "none", "1.0"));
        db.addLocItem(new MyMapInfo(45.0, 20.0, 900));
        db.addLocItem(new MyMapInfo(45.5, 20.5, 900));
        db.addLocItem(new MyMapInfo(1.0, 1.0, 901));
        db.addLocRoute(900, first);

        assertEquals(2, db.getRoutesCount(0));
        assertEquals(900, db.getIdLoc(first));
        // Only the two points stored under 900 come back, in the order they were added; the point
        // under 901 is left out.
        List<MyMapInfo> points = db.getAllLoc(db.getIdLoc(first));
        assertEquals(2, points.size());
        assertEquals(45.5, points.get(1).getLat(), 0);
        assertEquals(20.5, points.get(1).getLng(), 0);

        List<Routes> routes = db.getAllRoutes(0);
        assertEquals(2, routes.size());
        Routes stored = routes.get(0);
        // Index 0 is the route added first, and each field reads back as it was stored.
        assertEquals(first, stored.getId());
        assertEquals("4.2", stored.getKm());
        assertEquals("00:20:00", stored.getAllTime());
        assertEquals(3, stored.getWeather());
        assertEquals(4, stored.getSmile());
        assertEquals(15, stored.getTemperature());
        assertEquals("note", stored.getNote());
        assertEquals("10.5", stored.getCallories());
        assertEquals(today, stored.getTimestamp());
        // With 7 as the argument no route comes back, while 0 gives both.
        assertEquals(0, db.getAllRoutes(7).size());
    }
}
