/*
 * Converts the route search's point types to map LatLng values in the constructor, then draws on
 * demand. addToMap adds markers and one polyline and records each in a list, and removeFromMap
 * removes everything recorded and empties the lists. Calling addToMap twice without removing adds
 * a second set, and both sets are tracked. The polyline and zoomToSpan share routePoints, so the
 * camera frames exactly the drawn line.
 */
package com.welneto.commom.amap.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive path on the map: a start and an end marker, a marker for every through point and
 * the route as one line. Optionally a marker at the start of every drive step. Traffic colours
 * would need the steps' traffic data, which is not read: the route has one colour.
 */
public class DrivingRouteOverlay {

    private static final int ROUTE_COLOR = Color.parseColor("#537edc");
    private static final float ROUTE_WIDTH = 18f;
    /**
     * Padding in pixels kept between the route bounds and the map edge.
     */
    private static final int SPAN_PADDING = 100;

    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStartPoint;
    private final LatLng mEndPoint;
    private final List<LatLonPoint> mThroughPoints;
    /**
     * Step markers are drawn unless they are switched off before addToMap.
     */
    private boolean mAddStationMarkers = true;

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        mAMap = amap;
        mDrivePath = path;
        mStartPoint = toLatLng(start);
        mEndPoint = toLatLng(end);
        mThroughPoints = throughPointList;
    }

    public void setIsColorfulline(boolean isColorfulline) {
        // one colour either way, see the class comment
    }

    public void setIsAddDrivingStationMarkers(boolean addStationMarkers) {
        mAddStationMarkers = addStationMarkers;
    }

    public void addToMap() {
        // The start and end markers are added before the through points; all of them go into
        // mMarkers for removal.
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStartPoint).title("起点")));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEndPoint).title("终点")));
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")));
            }
        }
        if (mAddStationMarkers) {
            // Each step's marker sits on the first point of its polyline; a step without points
            // gets no marker.
            for (DriveStep step : mDrivePath.getSteps()) {
                if (!step.getPolyline().isEmpty()) {
                    mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))));
                }
            }
        }
        // The whole route is a single polyline of routePoints, with the start and end points at
        // its ends.
        mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(routePoints()).color(ROUTE_COLOR).width(ROUTE_WIDTH)));
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        // Emptying the lists afterwards lets a later removeFromMap run without removing anything
        // twice.
        mMarkers.clear();
        mPolylines.clear();
    }

    /**
     * Moves the camera so the whole route is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : routePoints()) {
            builder.include(point);
        }
        // The bounds cover the start, end and every step point, but not the through points unless
        // they fall on the path.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    /**
     * The list runs from the start point, through every step's points in step order, to the end
     * point.
     */
    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(mStartPoint);
        for (DriveStep step : mDrivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        points.add(mEndPoint);
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
