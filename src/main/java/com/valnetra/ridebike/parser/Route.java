/*
 * Holds one saved route: total time, km, date, note, weather and smile numbers, calories and id.
 * The constructor copies all eight values into public fields that stay mutable.
 */
package com.valnetra.ridebike.parser;

public class Route {
    public String routeTotalTime;
    public String routeKm;
    public String date;
    public String note;
    public int weather;
    public int smile;
    public String calories;
    public int id;

    public Route(String routeTotalTime, String routeKm, String date, String note, int weather, int smile, String calories, int id) {
        this.routeTotalTime = routeTotalTime;
        this.routeKm = routeKm;
        this.date = date;
        this.note = note;
        this.weather = weather;
        this.smile = smile;
        this.calories = calories;
        this.id = id;
    }
}
