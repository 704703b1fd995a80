package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search SDK 6.9.2 (a map-data service, not rebuilt): the forward-geocode answer
 * type of OnGeocodeSearchListener. The app runs no forward geocoding, so none is ever made.
 */
public class GeocodeResult {
    private GeocodeResult() {
    }
}
