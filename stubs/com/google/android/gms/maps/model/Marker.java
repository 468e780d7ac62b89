// Stand-in for Google Maps' Marker: a point on the map that can be taken off it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    public final LatLng position;
    private final List<Marker> map;

    public Marker(LatLng position, List<Marker> map) {
        this.position = position;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
