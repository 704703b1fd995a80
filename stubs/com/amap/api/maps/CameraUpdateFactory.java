/*
 * Each move is an anonymous CameraUpdate that keeps the current tilt and bearing. The bounds zoom
 * is left unclamped here, and AMap.setCamera limits it to 3–20 afterwards.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for AMap 3D map SDK 6.9.4 (a renderer, not rebuilt): makes camera moves. A bounds move picks the largest zoom at which the box, projected
 * with Web Mercator, fits the view less the padding.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double[] sw = AMap.toWorld(bounds.southwest, 0);
                double[] ne = AMap.toWorld(bounds.northeast, 0);
                LatLng centre = AMap.fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
                float zoom = current.zoom;
                if (width - 2 * padding > 0 && height - 2 * padding > 0) {
                    double scale = Math.min((width - 2 * padding) / (ne[0] - sw[0]), (height - 2 * padding) / (sw[1] - ne[1]));
                    zoom = (float) (Math.log(scale) / Math.log(2));
                }
                return new CameraPosition(centre, zoom, current.tilt, current.bearing);
            }
        };
    }
}
