/*
 * Abstract receiver that ExpressLocationManager calls with every location result, including failed
 * and null ones.
 */
package com.welneto.commom;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果回调
 */

public abstract class ExpressLocationCallback
{
    public abstract void onLocationChanged(AMapLocation amapLocation);
}// ExpressLocationCallback
