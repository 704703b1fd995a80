package com.welneto.logistics.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.welneto.commoncontrol.dragRefresh.classic.ClassicRefreshView;
import com.welneto.logistics.ComicsApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Helpers shared by the screens: input checks, versions, distances, files and the pull-to-refresh
 * texts.
 */
public class CommonUtils {

    public static boolean isMobile(String mobile) {
        return StringUtils.valid(mobile) && StringUtils.checkPhoneNo(mobile);
    }

    /**
     * 6 to 14 letters and digits.
     */
    public static boolean isValidPassword(String password) {
        return StringUtils.valid(password) && StringUtils.checkPwd(password);
    }

    public static String getVersionName() {
        Context context = ComicsApplication.getInstance();
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is above "1.9"): below 0 when the
     * first is older, 0 when equal, above 0 when newer.
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int diff = versionPart(parts1, i) - versionPart(parts2, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Changes with every call, so an image URL carrying it is never served from a cache.
     */
    public static long getCurrentTicket() {
        return System.currentTimeMillis();
    }

    /**
     * Distance in metres between two points given as latitude and longitude.
     */
    public static double gps2m(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    /**
     * "N米" below one kilometre, else "N.N公里".
     */
    public static String getDistanceString(double meters) {
        if (meters < 1000) {
            return String.format(Locale.CHINA, "%d米", (int) meters);
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000);
    }

    /**
     * The text of a file in the app's assets, "" when it cannot be read.
     */
    public static String getFromAssets(String fileName) {
        try {
            InputStream in = ComicsApplication.getInstance().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when external storage is mounted and the given folder on it exists.
     */
    public static boolean sdCardIsExsit(String path) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && new File(path).exists();
    }

    /**
     * Deletes every file below the folder, keeping the folder itself.
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * Opens the system installer for a downloaded APK.
     */
    public static void openFileApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.welneto.logistics.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void setRefreshHeaderString(ClassicRefreshView refreshView) {
        refreshView.setPullStr("下拉刷新");
        refreshView.setReleaseStr("释放立即刷新");
        refreshView.setRefreshingStr("正在刷新...");
        refreshView.setCompleteStr("刷新完成");
    }

    public static void setRefreshFooterString(ClassicRefreshView refreshView) {
        refreshView.setPullStr("上拉加载更多");
        refreshView.setReleaseStr("释放立即加载");
        refreshView.setRefreshingStr("正在加载...");
        refreshView.setCompleteStr("加载完成");
    }
}
