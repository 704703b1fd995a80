package com.amap.api.location;

/**
 * Stand-in for AMap location SDK 4.7.2 (a device, not rebuilt): receives the client's fixes.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
