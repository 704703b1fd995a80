package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for AMap 3D map SDK 6.9.4 (a renderer, not rebuilt): a marker icon.
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
