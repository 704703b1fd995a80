package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for AMap 3D map SDK 6.9.4 (a renderer, not rebuilt): makes marker icons.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
