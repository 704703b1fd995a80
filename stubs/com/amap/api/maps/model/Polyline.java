package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap 3D map SDK 6.9.4 (a renderer, not rebuilt): a line on the map. remove() takes it off the map it was added to.
 */
public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;

    /** Made by AMap.addPolyline, which passes the list the line sits in. */
    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        owner.remove(this);
    }
}
