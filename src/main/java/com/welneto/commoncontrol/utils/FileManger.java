package com.welneto.commoncontrol.utils;

import android.content.Context;

import java.io.File;

/**
 * Cache folders: clearing and size text.
 */
public class FileManger {

    /**
     * Deletes the app's internal and external cache folders with their content; the system makes
     * them again when next asked for.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public static String getFormatSize(long size) {
        return FileSizeUtil.FormetFileSize(size);
    }
}
