/*
 * Callback that scanFiles calls once for each regular file, before sorting it.
 */
package com.zw.cleanmaster.listener;

import java.io.File;

/**
 * Told of every file that FileScanUtils.scanFiles walks past.
 */
public interface FileScanListener {
    void onScanFile(File file);
}
