/*
 * Plain serializable holder for one chosen place: its id, city, coordinates and display texts, so
 * it can be put into an Intent or a Bundle.
 */
package com.welneto.logistics.tools;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public String city_code;
    public String city;
    public String poi_id;
    /**
     * Boxed, so these stay null after the no-argument constructor until they are assigned.
     */
    public Double lat;
    public Double lon;
    public String title;
    public String content;

    public LocationBean() {

    }

    public LocationBean(String poi_id, double lon, double lat, String title, String content) {
        this.poi_id = poi_id;
        this.lon = lon;
        this.lat = lat;
        this.title = title;
        this.content = content;
    }
}
