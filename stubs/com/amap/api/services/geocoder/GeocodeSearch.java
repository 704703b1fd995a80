package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.stub.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap search SDK 6.9.2 (a map-data service, not rebuilt): reverse geocoding answered
 * from the places table in com.amap.stub.Places. The region codes are those of the nearest place;
 * the POIs are the places within the query's radius, nearest first, or the nearest place alone when
 * none is that close. A point outside the table's cities gets an address with no region and no POI.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(regeocode(query)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query) {
        double lat = query.getPoint().getLatitude();
        double lng = query.getPoint().getLongitude();
        List<PoiItem> pois = new ArrayList<>();
        Places.Place nearest = Places.nearest(lat, lng);
        if (nearest == null) {
            return new RegeocodeAddress("", "", "", "", "", pois);
        }
        for (Places.Place place : Places.byDistance(lat, lng)) {
            double d = place.distanceTo(lat, lng);
            if (place != nearest && d > query.getRadius()) {
                break;
            }
            PoiItem item = place.toPoiItem();
            item.setDistance((int) Math.round(d));
            pois.add(item);
        }
        Places.Region r = nearest.region;
        return new RegeocodeAddress(nearest.fullAddress(), r.province, r.city, r.cityCode, r.adCode, pois);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
