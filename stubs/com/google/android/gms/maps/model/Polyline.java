// Stand-in for Google Maps' Polyline: a line on the map that can be given new points or taken off.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private List<LatLng> points;
    private final List<Polyline> map;

    public Polyline(List<LatLng> points, List<Polyline> map) {
        this.points = points;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public void remove() {
        map.remove(this);
    }
}
