package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap 3D map SDK 6.9.4 (a renderer, not rebuilt): where the map's my-location layer gets its fixes.
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
