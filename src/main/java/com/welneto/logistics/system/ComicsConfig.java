package com.welneto.logistics.system;

import android.os.Environment;

import java.io.File;

/**
 * Folders the app keeps on external storage, all under "Logistics/" (shared through the
 * FileProvider paths).
 */
public class ComicsConfig {
    public static final String appFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Logistics" + File.separator;
    public static final String cacheFolder = appFolder + "cache" + File.separator;
    public static final String kumanUpgrade = appFolder + "upgrade" + File.separator;
    public static final String userDownloadDir = appFolder + "download" + File.separator;
}
