package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.stub.Places;

import java.util.ArrayList;

/**
 * Stand-in for AMap search SDK 6.9.2 (a map-data service, not rebuilt): POI search answered from
 * the places table in com.amap.stub.Places. A keyword matches a place's name or address; a city
 * (name, city code or ad code) keeps the places of that city; a bound keeps the places within its
 * range, nearest first. The category is not used. With neither keyword nor bound the query is
 * invalid, as with the real service.
 */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String keyword = q.getQueryString() == null ? "" : q.getQueryString().trim();
                if (keyword.isEmpty() && b == null) {
                    listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                // All matches come back in this one result, whereas the real service splits them
                // into pages by the query's page size and number.
                listener.onPoiSearched(new PoiResult(q, search(q, b, keyword)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, SearchBound b, String keyword) {
        String city = q.getCity() == null ? "" : q.getCity().trim();
        ArrayList<PoiItem> items = new ArrayList<>();
        Iterable<Places.Place> places = b == null ? Places.ALL
                : Places.byDistance(b.getCenter().getLatitude(), b.getCenter().getLongitude());
        for (Places.Place place : places) {
            if (!keyword.isEmpty() && !place.name.contains(keyword) && !place.fullAddress().contains(keyword)) {
                continue;
            }
            if (!city.isEmpty() && !Places.inCity(place, city)) {
                continue;
            }
            PoiItem item = place.toPoiItem();
            if (b != null) {
                double d = place.distanceTo(b.getCenter().getLatitude(), b.getCenter().getLongitude());
                if (d > b.getRange()) {
                    break;
                }
                item.setDistance((int) Math.round(d));
            }
            items.add(item);
        }
        return items;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;

        public Query(String query, String category, String city) {
            this.query = query;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCity() {
            return city;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
