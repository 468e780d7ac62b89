package com.valnetra.ridebike.parser;

/**
 * Pairs one date with its route count and km. Both are stored as text, and RecordRD parses the
 * count back to an int.
 */
public class RouteDate {
    public String date ;
    public String number ;
    public String km ;

    public RouteDate(String date, String number, String km){
        this.date = date;
        this.number = number;
        this.km = km;
    }
}
