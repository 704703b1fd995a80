package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap location SDK 4.7.2 (a device, not rebuilt): a fix with the address of the
 * nearest place of the table in com.amap.stub.Places.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String city = "", cityCode = "", district = "", adCode = "", address = "", poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return poiName.isEmpty() ? address : "在" + poiName + "附近";
    }
}
