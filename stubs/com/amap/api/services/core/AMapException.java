package com.amap.api.services.core;

/**
 * Stand-in for AMap search SDK 6.9.2 (a map-data service, not rebuilt): the result codes the
 * search listeners receive.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
