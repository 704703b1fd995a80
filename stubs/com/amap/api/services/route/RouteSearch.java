package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.stub.Places;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap search SDK 6.9.2 (a map-data service, not rebuilt): drive route planning
 * without a road network. The path is the straight line from start to end, its distance the
 * haversine distance and its duration that distance at an urban 30 km/h.
 */
public class RouteSearch {
    private static final double SPEED_METRES_PER_SECOND = 30 / 3.6;

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                LatLonPoint from = query.getFromAndTo().getFrom();
                LatLonPoint to = query.getFromAndTo().getTo();
                float distance = (float) Places.distance(from.getLatitude(), from.getLongitude(),
                        to.getLatitude(), to.getLongitude());
                DriveStep step = new DriveStep(Arrays.asList(from, to));
                DrivePath path = new DrivePath(distance, Math.round(distance / SPEED_METRES_PER_SECOND),
                        Collections.singletonList(step));
                listener.onDriveRouteSearched(new DriveRouteResult(query, Collections.singletonList(path)),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /** The mode, pass-by points, avoid areas and avoided road are not used without a road network. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
