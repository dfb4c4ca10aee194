/*
 * Reports whether external storage is mounted, and measures or empties the directory named by
 * DISK_CACHE_PATH. getCacheSize and clearCache both check hasSdcard first and do nothing when
 * storage is unmounted. Both also read DISK_CACHE_PATH, so it must be assigned before either is
 * called.
 */
package com.selrenix.shop.utils;

import android.os.Environment;

import java.io.File;

public class SdCardUtils {
    public static String DISK_CACHE_PATH;
    public static String SD_CARD_PATH;

    public static boolean hasSdcard() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static String getSDPath() {
        File sdDir = null;
        if (hasSdcard())
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        else {
            // With no mounted card, the path falls back to the system root directory rather than
            // failing.
            sdDir = Environment.getRootDirectory();
        }

        return sdDir.getPath();
    }

    public static int getCacheSize() {
        int imgLen = 0;
        if (hasSdcard()) {
            File imgDir = new File(DISK_CACHE_PATH);
            imgLen = calcFileSize(imgDir);
        }
        return imgLen;
    }

    /**
     * 计算目录下直接包含的文件大小之和（不递归子目录）
     */
    public static int calcFileSize(File file) {
        int totalLen = 0;
        // A plain file or a missing path is not a directory, so it counts as 0, not as its own
        // length.
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                return totalLen;
            }
            for (File f : childFile) {
                if (f.isFile()) {
                    totalLen += f.length();
                }
            }
        }
        return totalLen;
    }

    public static void clearCache() {
        if (hasSdcard()) {
            File imgDir = new File(DISK_CACHE_PATH);
            // A directory is deleted only once empty, so its files go first.
            File[] childFile = imgDir.listFiles();
            if (childFile != null) {
                for (File f : childFile) {
                    f.delete();
                }
            }
            imgDir.delete();
        }
    }
}
