/*
 * Provides one DeviceManager through a lazily loaded holder class; when that instance is
 * finalized, it unregisters its broadcast receiver from the application context.
 */
package com.welneto.commoncontrol.manager;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.welneto.commoncontrol.CommonApplication;

/**
 *  设备状态管理类
 */
public class DeviceManager {
    /**
     * Read once when the class initializes, so CommonApplication must already hold its instance by
     * then.
     */
    private static Context context = CommonApplication.getInstance();
    private BroadcastReceiver deviceReceiver;

    private static class DeviceManagerContainer {
        private static DeviceManager instance = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return DeviceManagerContainer.instance;
    }

    public DeviceManager() {

    }

    @Override
    public void finalize() {
        if (context != null) {
            context.unregisterReceiver(deviceReceiver);
            deviceReceiver = null;
        }
    }
}
