/*
 * Sums ride totals over a list of Routes: elapsed time from each route's "h:m" time string and
 * distance from its km string. The list lives in a static field, so each constructor call replaces
 * it for every instance, and all three methods read the list set last.
 */
package com.valnetra.ridebike;

import com.valnetra.ridebike.database.Routes;

import java.util.List;

public class GlobarChartData {

    private static List<Routes> arrayRoutes ;

    public GlobarChartData(List<Routes> mArrayRoutes){
        arrayRoutes = mArrayRoutes;
    }

    /**
     * Example: "1:45" then "0:30" gives 1 hr 45 min, then 75 min carried to "2 hr 15 min"; a null
     * list gives "0 hr 0 min".
     */
    public String TotalTime(){
        int hr = 0;
        int min = 0;
        if(arrayRoutes != null) {
            for (int i = 0; i < arrayRoutes.size(); i++) {
                //hr
                String hr_t = arrayRoutes.get(i).getAllTime();
                String[] hr_tt = hr_t.split(":");
                hr += Integer.parseInt(hr_tt[0]);
                //min
                min += Integer.parseInt(hr_tt[1]);
                if (min >= 60) {
                    hr += 1;
                    min = min - 60;
                }
            }
        }
        return hr + " hr "+min+" min";
    }

    /**
     * Same sum as TotalTime, returning only the hours; the leftover minutes are dropped.
     */
    public int TotalTimeInt(){
        int hr = 0;
        int min = 0;
        if(arrayRoutes != null) {
            for (int i = 0; i < arrayRoutes.size(); i++) {
                //hr
                String hr_t = arrayRoutes.get(i).getAllTime();
                String[] hr_tt = hr_t.split(":");
                hr += Integer.parseInt(hr_tt[0]);
                //min
                min += Integer.parseInt(hr_tt[1]);
                if (min >= 60) {
                    hr += 1;
                    min = min - 60;
                }
            }
        }
        return hr;
    }


    public double TotalKm(){
        double km = 0;
            if(arrayRoutes != null){
            for(int i = 0 ;i < arrayRoutes.size();i++){
                km += Double.parseDouble(arrayRoutes.get(i).getKm());
            }
        }
        return km;
    }

}
