/*
 * Holds one immutable latitude/longitude pair, built from a comma-separated text, from two
 * doubles, or from a map-search point.
 */
package com.welneto.logistics.tools;

import com.amap.api.services.core.LatLonPoint;

public class LatLngEntity {

    private final double latitude;
    private final double longitude;

    /**
     * Expects longitude first, so "116.4,39.9" gives longitude 116.4 and latitude 39.9; text
     * without a comma or with non-numeric parts throws.
     */
    public LatLngEntity(String latLng) {
        this.longitude = Double.parseDouble(latLng.split(",")[0]);
        this.latitude = Double.parseDouble(latLng.split(",")[1]);
    }

    /**
     * Takes latitude first, which is the reverse of the text form.
     */
    public LatLngEntity(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
    public LatLngEntity(LatLonPoint point) {
        this.longitude = point.getLongitude();
        this.latitude = point.getLatitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
