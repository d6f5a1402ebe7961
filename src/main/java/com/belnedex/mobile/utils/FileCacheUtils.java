package com.belnedex.mobile.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Cache size and cache clearing for the settings screens.
 */
public class FileCacheUtils {

    /** Empties the app's external cache dir (null, so nothing, when there is no external storage). */
    public static void cleanExternalCache(Context context) {
        // Only the external cache is emptied; getCacheDir(), which holds disk_cache, is left
        // alone.
        deleteContents(context.getExternalCacheDir());
    }

    /** Total size of the files under file (or of file itself), formatted like "1.50K" or "3.00M". */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a directory that is not
            // empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // Delete failures are ignored; anything left simply stays.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts as its own length.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Divides by 1024 per unit and rounds half-up to two decimals; under 1024 bytes reads "0K".
     */
    private static String getFormatSize(double size) {
        // 1536 bytes give "1.50K", and 3145728 give "3.00M". The larger units read "GB" and "TB",
        // not "G" and "T".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString rounds the printed decimal, so 1.005 gives "1.01" instead
        // of "1.00".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
