package com.welneto.logistics.utils;

import com.welneto.commoncontrol.utils.DeviceUtils;

/**
 * Device facts the server receives with the nearby-driver request.
 */
public class SystemUtil {

    public static String getSystemModel() {
        return DeviceUtils.getDeviceModel();
    }

    public static String getDeviceBrand() {
        return DeviceUtils.getDeviceBrand();
    }
}
