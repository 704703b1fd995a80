package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search SDK 6.9.2 (a map-data service, not rebuilt): a reverse-geocode answer.
 */
public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
