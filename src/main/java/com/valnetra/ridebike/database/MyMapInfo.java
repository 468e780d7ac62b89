/*
 * Holds one GPS point of a ride: its location row id, latitude, longitude and owning route id.
 */
package com.valnetra.ridebike.database;

public class MyMapInfo {

    private int id ;
    private int routeId;
    private double lat;
    private double lng ;

    public MyMapInfo(int id , double lat, double lng, int routeId){
        this.lat = lat;
        this.lng = lng;
        this.id = id;
        this.routeId=routeId;
    }

    /**
     * For new points before insert; id stays 0, since SQLite assigns it.
     */
    public MyMapInfo(double lat, double lng, int routeId){
        this.lat = lat;
        this.lng = lng;
        this.routeId=routeId;
    }

    public int getId(){
        return id;

    }

    public int getRouteId(){
        return routeId;
    }

    public double getLat(){
        return lat;
    }

    public double getLng(){
        return lng;

    }
}
