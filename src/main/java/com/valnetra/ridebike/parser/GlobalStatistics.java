/*
 * Builds three record strings from a list of saved routes: the longest ride time, the busiest of
 * the last seven days, and the longest distance. RecordHr and RecordsDist each scan the list once
 * and keep the first maximum they find. RecordRD first calls allRouteCount, which fills arrayDates
 * with the last seven date strings. It then counts the routes for each date through countRoute
 * into routeDates, and picks the day with the most routes.
 */
package com.valnetra.ridebike.parser;

import android.content.Context;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.database.Routes;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GlobalStatistics {

    /**
     * Both lists only grow: each RecordRD call appends seven more dates and their counts to what
     * is already there.
     */
    private ArrayList<String> arrayDates = new ArrayList<>();
    private List<Routes> arrayRoutes;
    private ArrayList<RouteDate> routeDates = new ArrayList<>();
    private Context context;

    public GlobalStatistics(Context context, List<Routes> arrayRoutes) {
        this.context = context;
        this.arrayRoutes = arrayRoutes;
    }

    /**
     * Turns "HH:MM:SS" into one number by joining its digits. For example, "01:05:30" gives 10530,
     * which beats "00:45:10" at 4510. This orders times correctly only when each part has two
     * digits. The result is "non" for a null or empty list.
     */
    public String RecordHr() {
        int time = 0;
        String response = "non";
        StringBuilder builder = new StringBuilder();
        if (arrayRoutes != null) {
            String[] timeSplit;
            for (int i = 0; i < arrayRoutes.size(); i++) {
                timeSplit = arrayRoutes.get(i).getAllTime().split(":");
                // The builder is shared, so it is emptied before each parse to avoid joining onto
                // an earlier value.
                builder.setLength(0);
                if (time < Integer.parseInt(builder.append(timeSplit[0]).append(timeSplit[1]).append(timeSplit[2]).toString())) {
                    builder.setLength(0);
                    time = Integer.parseInt(builder.append(timeSplit[0]).append(timeSplit[1]).append(timeSplit[2]).toString());
                    builder.setLength(0);
                    builder.append(arrayRoutes.get(i).getAllTime()).append(", ").append(arrayRoutes.get(i).getTimestamp());
                    response = builder.toString();
                }
            }
        }
        builder.setLength(0);
        builder.append(context.getString(R.string.statisticTime)).append("  ").append(response);
        return builder.toString();
    }

    /**
     * Needs a non-null route list, since countRoute reads it directly. Counting starts at 0, so a
     * day with no routes is never chosen. If no route matches, the text ends in "0, ".
     */
    public String RecordRD() {
        allRouteCount();
        String response = "";
        int number = 0;
        for (int i = 0; i < routeDates.size(); i++) {
            if (number < Integer.parseInt(routeDates.get(i).number)) {
                number = Integer.parseInt(routeDates.get(i).number);
                response = routeDates.get(i).date;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.statisticRoutesperday)).append("  ").append(number).append(", ").append(response);
        return builder.toString();
    }

    private ArrayList<String> countRoute(String date) {
        int number = 0;
        int km = 0;
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < arrayRoutes.size(); i++) {
            // The match is exact, so stored timestamps must use the same text as allRouteCount
            // builds.
            if (date.equals(arrayRoutes.get(i).getTimestamp())) {
                number++;
                // Each route's km is cut to an int before it is added. For example, 3.7 and 2.9
                // add up to 5, not 6.
                km += (int) Double.parseDouble(arrayRoutes.get(i).getKm());
            }
        }
        data.add(number + "");
        data.add(km + "");
        return data;
    }

    /**
     * Creates a new formatter on every call, set to the US locale.
     */
    private String getDateTime(String timeFormat, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.US);
        return dateFormat.format(date);
    }

    private void allRouteCount() {
        // The month abbreviation is English. This must match how timestamps were saved.
        Calendar calendar = Calendar.getInstance();
        StringBuilder builder = new StringBuilder();
        // Covers today and the six days before it, newest first.
        for (int i = 0; i < 7; i++) {
            String[] dateSplit = getDateTime("MMM:dd:yyyy", calendar.getTime()).split(":");
            // Parsing drops the leading zero, e.g. "05" gives "Mar 5, 2024". Each step goes back
            // one day, across the start of a month or year too.
            int day = Integer.parseInt(dateSplit[1]);
            builder.append(dateSplit[0]).append(" ").append(day).append(", ").append(dateSplit[2]);
            arrayDates.add(builder.toString());
            builder.setLength(0);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        for (int i = 0; i < arrayDates.size(); i++) {
            routeDates.add(new RouteDate(arrayDates.get(i), countRoute(arrayDates.get(i)).get(0), countRoute(arrayDates.get(i)).get(1)));
        }
    }

    /**
     * A unit of "1" means kilometres, and any other non-null value means miles. For example, 10 km
     * times 0.62137 gives 6.2137, shown as "6.21 mi". The first route with the largest distance
     * supplies the timestamp.
     */
    public String RecordsDist(String unit) {
        double km = 0;
        String request = "non";
        StringBuilder builder = new StringBuilder();
        if (arrayRoutes != null) {
            for (int i = 0; i < arrayRoutes.size(); i++) {
                if (km < Double.parseDouble(arrayRoutes.get(i).getKm())) {
                    km = Double.parseDouble(arrayRoutes.get(i).getKm());
                    request = arrayRoutes.get(i).getTimestamp();
                }
            }
        }
        String finalresponse;
        if (unit.equals("1")) {
            // "0.00" keeps the leading zero, so 0.5 shows as "0.50". An empty list gives
            // "0.00 km , non".
            builder.append(context.getString(R.string.statisticDistance)).append("  ").append(new DecimalFormat("0.00").format(km)).append(" km , ").append(request);
            finalresponse = builder.toString();
        } else {
            double miles = km * 0.62137;
            builder.append(context.getString(R.string.statisticDistance)).append("  ").append(new DecimalFormat("0.00").format(miles)).append(" mi , ").append(request);
            finalresponse = builder.toString();
        }
        return finalresponse;
    }

    public List<Routes> getArrayRoutes() {
        return arrayRoutes;
    }
}
