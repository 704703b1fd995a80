/*
 * Reads device facts for the app: screen orientation, OS release and API level, brand and model, a
 * Wi-Fi MAC address, and the free share of a storage path. The static helpers reach the Android
 * Context through a static field filled from CommonApplication, which is read again while it is
 * still null. The nested holder class keeps the DeviceUtils instance returned by getDeviceInfo.
 * Build values are cached in static strings on their first non-empty read. The MAC lookup asks
 * WifiManager first and scans network interfaces only when that answer equals 02:00:00:00:00:00.
 */
package com.welneto.commoncontrol.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;

import com.welneto.commoncontrol.CommonApplication;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class DeviceUtils {

    private boolean matchChannel;
    String packageName;
    PackageInfo pi;
    public int densityDpi;
    private int screenWidth;
    private int screenHeight;

    /**
     * Captured when the class loads; getInstance reads CommonApplication again if it was still
     * null at that moment.
     */
    private static Context instance = CommonApplication.getInstance();

    public static Context getInstance() {

        if (instance == null) {
            instance = CommonApplication.getInstance();
        }
        return instance;
    }

    private static String deviceSdkVersion;
    private static String deviceSdkVersionLevel;
    private static String deviceBrand;
    private static String deviceModel;

    private DeviceUtils() {

    }

    /**
     * Returns the instance held by DeviceManagerContainer, creating one if the holder's field is
     * null.
     */
    public static DeviceUtils getDeviceInfo() {
        if (DeviceManagerContainer.mDeviceUtils == null) {
            DeviceManagerContainer.mDeviceUtils = new DeviceUtils();
        }
        return DeviceManagerContainer.mDeviceUtils;
    }

    /**
     * 持有单例的静态内部类
     */

    private static class DeviceManagerContainer {
        private static DeviceUtils mDeviceUtils = new DeviceUtils();


        @SuppressWarnings("static-access")
        private static Context getDeviceInstance() {

            if (mDeviceUtils == null) {
                mDeviceUtils = new DeviceUtils();
            }
            // getInstance is static, so calling it through the instance just returns the shared
            // Context field; this is the source of the suppressed warning.
            return mDeviceUtils.getInstance();


        }
    }


    /**
     * 竖屏还是横屏 true--> 横屏,false--> 竖屏
     */
    public static boolean isScreenChange() {
        // Landscape returns true; portrait and any other orientation value return false.
        Configuration mConfiguration = getDeviceInfo().getInstance().getResources().getConfiguration();
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    public static String getDeviceSdkVersion() {
        // Each of these getters caches its Build value the first time it is non-empty, so later
        // calls skip the Build lookup.
        if (StringUtils.isEmpty(deviceSdkVersion)) {
            deviceSdkVersion = android.os.Build.VERSION.RELEASE;
        }
        return deviceSdkVersion;
    }

    public static String getDeviceSdkVersionLevel() {
        if (StringUtils.isEmpty(deviceSdkVersionLevel)) {
            deviceSdkVersionLevel = String.valueOf(Build.VERSION.SDK_INT);
        }
        return deviceSdkVersionLevel;
    }

    public static String getDeviceBrand() {
        if (StringUtils.isEmpty(deviceBrand)) {
            deviceBrand = String.valueOf(Build.BRAND);
        }
        return deviceBrand;
    }

    public static String getDeviceModel() {
        if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = String.valueOf(Build.MODEL);
        }
        return deviceModel;
    }

    /**
     * Joins brand and model with an underscore, for example "Brand_Model".
     */
    public static String getDeviceBrandModel() {
        return getDeviceBrand() + "_" + getDeviceModel();
    }


    /**
     * 获取设备MAC地址
     */
    // ============================= 手机信息 ====================================
    public static String getDeviceMacAddress() {

        // This returns "" when Wi-Fi details are unavailable; "" does not match the address below,
        // so the interface scan is skipped and "" is returned.
        String result = getMacAddrOld();

        try {
            // Any exception from the interface scan leaves the WifiManager answer as the result.
            if (result.equals("02:00:00:00:00:00")) {
                result = getMacAddr();
            }
        } catch (Exception e) {
            // 读取失败时保留原值
        }


        return (result);
    }

    /**
     * 通过网络接口读取 wlan0 的 MAC 地址
     *
     * @return mac address
     * @throws SocketException
     */
    private static String getMacAddr() throws SocketException {
        // Every interface with a hardware address is formatted, but only the one named wlan0 is
        // returned.
        List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
        for (NetworkInterface nif : all) {
            byte[] macBytes = nif.getHardwareAddress();
            if (macBytes == null || macBytes.length == 0) {
                continue;
            }

            StringBuilder res1 = new StringBuilder();
            for (byte b : macBytes) {

                // %02X prints a byte as two uppercase hex digits, treating negative bytes as
                // unsigned, so the bytes 0x0A and 0xFF become "0A:FF:" before the trailing colon
                // is removed.
                res1.append(String.format("%02X:", b));
            }

            if (res1.length() > 0) {
                res1.deleteCharAt(res1.length() - 1);
            }
            String str = res1.toString();
            // 判断是否是无线网卡
            if ("wlan0".equals(nif.getName())) {
                return str;
            }
        }
        // If no interface is named wlan0, the result is the same fixed address that triggered this
        // scan.
        return "02:00:00:00:00:00";
    }

    /**
     * 获取MAC地址
     */
    private static String getMacAddrOld() {

        WifiManager wifi = (WifiManager) DeviceManagerContainer
                .getDeviceInstance()
                .getSystemService(Context.WIFI_SERVICE);
        // Any missing link, whether the service, the connection info or the address, yields "".
        if (wifi == null || wifi.getConnectionInfo() == null || wifi.getConnectionInfo().getMacAddress() == null) {
            return "";
        }

        return wifi.getConnectionInfo().getMacAddress();
    }


    /**
     * 获取存储剩余百分比
     *
     * @param path 存储路径
     */
    public String getFreeStoragePercent(String path) {
        StatFs statFs = new StatFs(path);
        // The share of available blocks is a fraction of 1: 250 free out of 1000 gives 0.25.
        double percent = (double) statFs.getAvailableBlocks() / statFs.getBlockCount();
        // The percent format multiplies by 100 and keeps at least two decimals, so 0.25 prints as
        // "25.00%", with locale-dependent symbols.
        NumberFormat percentformat = NumberFormat.getPercentInstance();
        percentformat.setMinimumFractionDigits(2);
        String availablePercent = percentformat.format(percent);
        return availablePercent;
    }



    /**
     * 获取手机包信息
     */
    public PackageInfo getPi() {
        return pi;
    }


    /**
     * null 转为空字符串
     */
    public static String correct(String str) {
        // Turns null into ""; any other string is returned unchanged.
        if (str == null)
            return "";
        return str;
    }
}
