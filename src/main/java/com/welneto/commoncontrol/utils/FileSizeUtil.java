/*
 * Measures the size of a file or directory and reports it either as a number in a chosen unit or
 * as text in an automatically chosen unit. Both public entry points dispatch to a recursive
 * directory sum or a single-file read, then pass the byte count to one of two FormetFileSize
 * overloads. Any failure while measuring is logged and reported as 0 bytes. A path that does not
 * exist is created as an empty file.
 */
package com.welneto.commoncontrol.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 功能:获取文件的大小;
 */
public class FileSizeUtil {
    // 定义GB的计算常量
    private static final int GB = 1024 * 1024 * 1024;
    // 定义MB的计算常量
    private static final int MB = 1024 * 1024;
    // 定义KB的计算常量
    private static final int KB = 1024;

    // 保留两位小数; a point as the decimal separator whatever the locale, so Double.valueOf reads it back
    private static final DecimalFormat DATA_FORMAT = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

    public static final int SIZETYPE_B = 1;// 获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;// 获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;// 获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;// 获取文件大小单位为GB的double值

    /**
     * 根据文件的类型来获取一个文件的大小
     *
     * @param filePath 文件的路径
     * @param sizeType 要获取的文件的大小的类型;
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // Asking for a missing path creates an empty file there, through getFileSize, and reports
        // 0.
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            // An exception anywhere in a directory walk discards the partial sum, because
            // blockSize is only assigned when the walk finishes, so the result is 0.
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        // sizeType must be one of the SIZETYPE_* constants; any other value gives 0.
        return FormetFileSize(blockSize, sizeType);
    }

    /**
     * 根据文件路径,自适应计算文件的大小;
     *
     * @param filePath 文件路径
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        // Unlike getFileOrFilesSize, the unit here is chosen by magnitude and returned as text.
        return FormetFileSize(blockSize);
    }

    /**
     * 获取指定文件大小,文件不存在时会创建该文件
     *
     * @throws Exception
     */
    private static long getFileSize(File file) throws Exception {
        // The size is the length of the file's channel, read through a stream closed right after.
        long size = 0;
        // Existing files are measured through the stream's channel; try-with-resources closes the
        // stream even if size() throws.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.getChannel().size();
            }
        } else {
            // A missing file is created as an empty file and reported as size 0.
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 获取指定文件夹的大小
     *
     * @throws Exception
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        // listFiles returns null for an unreadable directory; the loop then throws
        // NullPointerException, which the public callers catch and report as 0.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String FormetFileSize(long fileSize) {
        String fileSizeString = "";
        // Zero and negative byte counts both print as "0B".
        if (fileSize <= 0) {
            return "0B";
        }
        // The largest unit of at least 1 wins: 1572864 bytes is 1.5 MB, which prints as "1.50MB".
        double sizeGb = (double) fileSize / GB;
        if (sizeGb >= 1) {
            fileSizeString = String.format("%.2fGB", sizeGb);
            return fileSizeString;
        }
        double sizeMb = (double) fileSize / MB;
        if (sizeMb >= 1) {
            fileSizeString = String.format("%.2fMB", sizeMb);
            return fileSizeString;
        }
        // Anything under 1 MB is shown in KB, even below 1 KB: 512 bytes prints as "0.50KB".
        // String.format uses the default locale's decimal separator.
        double sizeKb = (double) fileSize / KB;
        fileSizeString = String.format("%.2fKB", sizeKb);
        return fileSizeString;
    }

    /**
     * 转换成什么格式的文件大小
     */
    private static double FormetFileSize(long fileS, int sizeType) {
        double fileSizeLong = 0;

        switch (sizeType) {
            case SIZETYPE_B:
                // The "#.00" pattern rounds to two decimals and drops a leading zero, so 1536
                // bytes in KB becomes "1.50", and 0.5 becomes ".50", which Double.valueOf reads
                // back as 0.5.
                fileSizeLong = Double.valueOf(DATA_FORMAT.format((double) fileS));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.valueOf(DATA_FORMAT.format((double) fileS / KB));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(DATA_FORMAT.format((double) fileS / MB));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.valueOf(DATA_FORMAT.format((double) fileS / GB));
                break;
            // An unknown sizeType leaves the result at 0.
            default:
                break;
        }
        return fileSizeLong;
    }


}
