/*
 * Static helpers for battery level, external storage space, size text, toasts through App, and a
 * recursive file walk. scanFiles walks every folder depth first, reports each regular file to the
 * listener, and sorts it into the cache or junk list. The collect methods reuse the walk with
 * throwaway lists and keep only what their listener picks.
 */
package com.zw.cleanmaster.util;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Environment;
import android.widget.Toast;

import com.zw.cleanmaster.App;
import com.zw.cleanmaster.listener.FileScanListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileScanUtils {

    public static int getBatteryLevel(Context context) {
        return context.getSystemService(BatteryManager.class).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static long getFreeSpace() {
        return Environment.getExternalStorageDirectory().getFreeSpace();
    }

    public static long getTotalSpace() {
        return Environment.getExternalStorageDirectory().getTotalSpace();
    }

    /**
     * Divides by 1024 while the size is at least 1024 and the unit is below TB, then prints one
     * decimal in US format: 3 gives 3.0 B, 1536 gives 1.5 KB, and 5 times 1024 to the fifth stays
     * at 5120.0 TB.
     */
    public static String formatSize(float size) {
        int unit = 0;
        for (; size >= 1024 && unit < 4; unit++) {
            size /= 1024;
        }
        return String.format(Locale.US, "%.1f %s", size, new String[]{"B", "KB", "MB", "GB", "TB"}[unit]);
    }

    public static void showToast(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    /** Sorts out the files in cache or .cache folders, and .tmp and .log files. */
    public static void scanFiles(Context context, File dir, List<File> junkFiles, List<File> cacheFiles, FileScanListener listener) {
        File[] files = dir.listFiles();
        // A null from listFiles, for an unreadable folder or a path that is not a folder, makes
        // the loop do nothing.
        for (int i = 0; files != null && i < files.length; i++) {
            String path = files[i].getPath();
            if (files[i].isDirectory()) {
                scanFiles(context, files[i], junkFiles, cacheFiles, listener);
            } else {
                listener.onScanFile(files[i]);
                // Cache folders win, so a .log file inside one goes only to cacheFiles; the
                // slashes keep a folder named cachedata from counting.
                if (path.contains("/cache/") || path.contains("/.cache/")) {
                    cacheFiles.add(files[i]);
                } else if (path.endsWith(".tmp") || path.endsWith(".log")) {
                    junkFiles.add(files[i]);
                }
            }
        }
    }

    public static void collectIgnoreFiles(Context context, List<File> ignoreFiles) {
        // Puts every file under the app's own cache folder into ignoreFiles, whatever its name.
        scanFiles(context, context.getCacheDir(), new ArrayList<File>(), new ArrayList<File>(), ignoreFiles::add);
    }

    public static void collectApkFiles(List<File> apkFiles) {
        // Keeps names ending in .apk, case-sensitively, from all of external storage.
        scanFiles(null, Environment.getExternalStorageDirectory(), new ArrayList<File>(), new ArrayList<File>(), file -> {
            if (file.getName().endsWith(".apk")) {
                apkFiles.add(file);
            }
        });
    }
}
