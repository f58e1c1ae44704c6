/*
 * Walks all of external storage on the shared EXECUTOR, showing each path it reaches, then shows
 * the count and total size of the cache files found. The worker fills its own list and hands it to
 * cacheFiles only inside a post to the main thread, where the click handlers also run, so they
 * never see a half-filled list. The view button passes that list on, and the start button deletes
 * its files.
 */
package com.zw.cleanmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zw.cleanmaster.R;
import com.zw.cleanmaster.util.FileScanUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Scans external storage for cache files, then lists or deletes them.
 */
public class ClearActivity extends BaseActivity {

    TextView statusText;
    /**
     * Empty until the scan posts its result, so an early click views or deletes nothing.
     */
    ArrayList<File> cacheFiles = new ArrayList<>();

    /**
     * Built on the main thread along with the activity, so its posts run there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear);
        statusText = findViewById(R.id.clear_status);
        findViewById(R.id.clear_view).setOnClickListener(this);
        findViewById(R.id.clear_start).setOnClickListener(this);

        bannerAd = findViewById(R.id.smt_ad);
        bannerAd.loadAd();

        com.smart.adlibrary.AdConstants.EXECUTOR.submit(() -> {
            ArrayList<File> found = new ArrayList<>();
            // The junk list is thrown away; only files under cache or .cache folders are kept.
            FileScanUtils.scanFiles(activityContext, Environment.getExternalStorageDirectory(), new ArrayList<File>(), found, file -> {
                // Only the newest path waits to be shown.
                handler.removeCallbacksAndMessages(null);
                handler.post(() -> statusText.setText(file.getAbsolutePath()));
            });
            long size = 0;
            for (File file : found) {
                size += file.length();
            }
            // For files of 1 and 2 bytes this passes 2 and "3.0 B".
            String status = getString(R.string.clear_found, found.size(), FileScanUtils.formatSize(size));
            handler.post(() -> {
                cacheFiles = found;
                statusText.setText(status);
            });
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clear_view:
                // The list goes as a Serializable extra and is empty if the scan has not posted
                // yet.
                startActivity(new Intent(activityContext, ViewFileListActivity.class).putExtra("BUNDLE_PARAMS", cacheFiles)
                        .putExtra("BUNDLE_PARAMS2", getString(R.string.clear_title)));
                break;
            case R.id.clear_start:
                int count = 0;
                long freed = 0;
                for (File file : cacheFiles) {
                    // Length is read before deleting because a deleted file reports 0; only files
                    // actually deleted add to the count and the total.
                    long size = file.length();
                    if (file.delete()) {
                        count++;
                        freed += size;
                    }
                }
                // A new list, so a second press deletes nothing and the view shows no files.
                cacheFiles = new ArrayList<>();
                statusText.setText(getString(R.string.clear_done, count, FileScanUtils.formatSize(freed)));
                break;
        }
    }
}
