/*
 * Measures and empties the app's internal and external cache directories. getCacheSize adds up the
 * file lengths found by a recursive walk of both directories and formats the total.
 * clearImageAllCache drops Glide's memory cache when called on the main thread, then deletes
 * everything inside both directories but keeps the directories themselves. A null directory, as
 * getExternalCacheDir can return, counts as zero and is skipped.
 */
package com.vallemex.oilproject.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external cache, which hold Glide's
 * image cache).
 */
public class FileCacheUtil {
    private static final FileCacheUtil INSTANCE = new FileCacheUtil();

    public static FileCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Total size of the cache folders, formatted like "0K", "1.25M".
     */
    public String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Clears Glide's memory cache (on the main thread) and deletes the cache folders' contents.
     */
    public void clearImageAllCache(Context context) {
        // Glide's clearMemory must run on the main thread; on any other thread this step is
        // skipped and only the files are deleted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null for an unreadable directory; that subtree then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteContents(child);
            // A directory is emptied before its own delete, because File.delete fails on a
            // non-empty directory. Failed deletes are ignored.
            child.delete();
        }
    }

    /**
     * Each unit step divides by 1024 and rounds half up to two places. Examples: 1023 bytes give
     * "0K"; 1536 bytes give "1.50K"; 3145728 bytes give "3.00M".
     */
    public static String formatSize(long size) {
        double kiloByte = size / 1024d;
        if (kiloByte < 1) return "0K";
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
