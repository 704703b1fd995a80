package com.welneto.commoncontrol.utils;

import java.io.File;
import java.io.IOException;

/**
 * Creates folders and empty files.
 */
public class FileUtils {

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean createFile(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the folder and an empty file of that name inside it, unless it is already there.
     */
    public static boolean createFile(String dirPath, String fileName) {
        if (!createFile(dirPath)) {
            return false;
        }
        try {
            File file = new File(dirPath, fileName);
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
