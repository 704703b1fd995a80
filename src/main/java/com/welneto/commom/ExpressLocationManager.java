/*
 * Wraps one AMap location client for the app and fans its results out to registered callbacks.
 * init must run before startLocation or stopLocation, since both use the client and option it
 * creates; calling init again stops the previous client. startLocation requests high-accuracy
 * fixes every 2000 ms and is ignored while already started. Every result reaches each callback,
 * but only successful ones become lastLocation.
 */
package com.welneto.commom;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap 定位管理
 */
public class ExpressLocationManager  implements AMapLocationListener
{
    private final static ExpressLocationManager instance = new ExpressLocationManager();
    private ExpressLocationManager(){}
    public static ExpressLocationManager getInstance(){
        return instance;
    }

    public Context mContext;

    /**
     * Holds the last successful fix; failed results leave it unchanged, and it is null before the
     * first success.
     */
    AMapLocation lastLocation = null;
    public AMapLocation getLastLocation()
    {
        return  lastLocation;
    }

    //定位
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    public void init(Context context)
    {
        // A new home screen replaces the client, so the old one is stopped and the new one can start.
        if (mlocationClient != null)
        {
            // stopLocation also resets isStarted, so startLocation can start the new client.
            stopLocation();
        }
        mContext = context;
        mlocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
    }

    /**
     * Duplicates are allowed, and removeCallback drops one occurrence. Callbacks should not add or
     * remove entries from inside onLocationChanged, because the for-each loop over this ArrayList
     * would then throw ConcurrentModificationException.
     */
    List<ExpressLocationCallback> callBackList = new ArrayList<>();

    public void addCallback( ExpressLocationCallback amapCallBack)
    {
        callBackList.add(amapCallBack);
    }

    public void removeCallback( ExpressLocationCallback amapCallBack)
    {
        callBackList.remove(amapCallBack);
    }

    boolean isStarted = false;
    long lastRequestTime = 0;
    public void startLocation()
    {
        // Repeated calls are ignored until stopLocation clears the flag, so options are applied
        // only on a real start.
        if (isStarted)
        {
            return;
        }

        //高德定位
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);

        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
        isStarted = true;
    }

    public void stopLocation()
    {
        mlocationClient.stopLocation();
        isStarted = false;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation)
    {
        if (amapLocation != null)
        {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS)
            {
                lastLocation = amapLocation;
            } else
            {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
        for (ExpressLocationCallback callback: callBackList)
        {
            callback.onLocationChanged(amapLocation);
        }
    }

}// AMap
