package com.amap.api.services.route;

/**
 * Stand-in for AMap search SDK 6.9.2 (a map-data service, not rebuilt): the bus route answer type of
 * RouteSearch.OnRouteSearchListener. The app plans drive routes only, so none is ever made.
 */
public class BusRouteResult {
    private BusRouteResult() {
    }
}
