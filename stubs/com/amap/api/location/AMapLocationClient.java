package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.stub.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap location SDK 4.7.2 (a device, not rebuilt): reports the position held in the
 * system property amap.stub.location ("lat,lng", default 22.543099,114.057868 in 深圳市福田区) on
 * the main thread, at once on start and then at the option's interval, or once for a once-location
 * option, until stopped or destroyed. The address fields come from the nearest place of com.amap.stub.Places;
 * a point outside the table's cities has none.
 */
public class AMapLocationClient {
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            AMapLocation location = locate(option.isNeedAddress());
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopLocation() {
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private static AMapLocation locate(boolean needAddress) {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        double[] point = Places.deviceLocation();
        if (point == null) {
            location.errorCode = AMapLocation.ERROR_CODE_INVALID_PARAMETER;
            location.errorInfo = "amap.stub.location is not \"lat,lng\"";
            return location;
        }
        location.setLatitude(point[0]);
        location.setLongitude(point[1]);
        location.setAccuracy(30);
        Places.Place place = Places.nearest(point[0], point[1]);
        if (needAddress && place != null) {
            Places.Region r = place.region;
            location.city = r.city;
            location.cityCode = r.cityCode;
            location.district = r.district;
            location.adCode = r.adCode;
            location.address = place.fullAddress();
            location.poiName = place.name;
        }
        return location;
    }
}
