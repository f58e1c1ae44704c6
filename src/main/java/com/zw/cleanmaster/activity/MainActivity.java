/*
 * Main dashboard that shows battery level, free storage and a 0 to 100 health score, and runs the
 * one-tap optimize. The score mixes how long ago the last optimize ran with free storage and free
 * memory; refreshStats recomputes it on every resume and after each optimize. startOptimize scans
 * and deletes on the shared executor and reports UI changes only through the handler, which
 * switches the screen between score and progress modes. Back must be pressed twice within 1.5 s to
 * leave, and the other menu items open the clear screen or the virus dialog.
 */
package com.zw.cleanmaster.activity;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.smart.adlibrary.util.AdUtils;
import com.zw.cleanmaster.R;
import com.zw.cleanmaster.dialog.VirusScanDialog;
import com.zw.cleanmaster.listener.FileScanListener;
import com.zw.cleanmaster.model.ScanRecord;
import com.zw.cleanmaster.util.AppDataStore;
import com.zw.cleanmaster.util.FileScanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class MainActivity extends BaseActivity {

    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    long lastBackPressTime;
    TextView scoreText;
    TextView batteryText;
    TextView spaceText;
    DashedCircularProgress scoreProgress;
    TextView statusText;
    VirusScanDialog virusDialog;
    /**
     * Handle to the running optimize task, kept so that a new click can cancel it.
     */
    Future scanTask;

    /**
     * Created on the main thread, so worker messages are applied there. what 0 shows the deleting
     * view and disables optimize, 1 restores the score view, re-enables optimize and recomputes
     * the score, and 2 shows the file path carried in obj.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //开始清理
                    findViewById(R.id.deleting_area).setVisibility(View.VISIBLE);
                    findViewById(R.id.score_area).setVisibility(View.INVISIBLE);

                    findViewById(R.id.menu_optimize).setEnabled(false);
                    break;
                case 1:
                    //清理完成
                    findViewById(R.id.deleting_area).setVisibility(View.INVISIBLE);
                    findViewById(R.id.score_area).setVisibility(View.VISIBLE);

                    findViewById(R.id.menu_optimize).setEnabled(true);
                    refreshStats();
                    break;
                case 2:
                    //进度变化
                    try {
                        statusText.setText((String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusText = findViewById(R.id.deleting_status);

        findViewById(R.id.menu_optimize).setOnClickListener(this);
        findViewById(R.id.menu_clear).setOnClickListener(this);
        findViewById(R.id.menu_vir).setOnClickListener(this);
        scoreText = findViewById(R.id.score_format);
        batteryText = findViewById(R.id.menu_battery);
        spaceText = findViewById(R.id.menu_space);
        scoreProgress = findViewById(R.id.dashedCircularProgress);

        scoreProgress.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the label in step with the progress value as it changes, truncated to an int.
        scoreProgress.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                scoreText.setText(getString(R.string.score_format, ((int) value)));
            }
        });

        bannerAd = findViewById(R.id.smt_ad);
        bannerAd.loadAd();
    }

    @Override
    protected void onStart() {
        super.onStart();

        requestAppPermissions();

        // Clearing the flag in intentExtras keeps later onStart calls, such as a return from
        // another screen, from adding the shortcut again.
        if (intentExtras.getBoolean(com.smart.adlibrary.AdConstants.KEY_CREATE_SHORTCUT, false)) {
            intentExtras.putBoolean(com.smart.adlibrary.AdConstants.KEY_CREATE_SHORTCUT, false);
            AdUtils.addLauncherShortcut(activityContext, this.getString(R.string.app_name), R.mipmap.ic_launcher);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so that battery, space and score are current after returning
        // from another screen.
        refreshStats();
    }

    private final void refreshStats() {
        try {
            ScanRecord scanRecord = AppDataStore.getScanRecord();
            int battery = FileScanUtils.getBatteryLevel(activityContext);
            batteryText.setText(getString(R.string.menu_battery, battery + "%"));

            float free = FileScanUtils.getFreeSpace();
            float total = FileScanUtils.getTotalSpace();
            spaceText.setText(getString(R.string.menu_space, FileScanUtils.formatSize(free)));

            //lastScanTime
            long minutes = (System.currentTimeMillis() - scanRecord.getLastScanTime()) / 1000 / 60;
            float percent = 0;
            // Freshness bracket: under 10 minutes scores 1.0, then it drops step by step to 0.4
            // after an hour.
            if (minutes < 10) {
                percent = 1f;
            } else if (minutes < 15) {
                percent = 0.98f;
            } else if (minutes < 20) {
                percent = 0.95f;
            } else if (minutes < 25) {
                percent = 0.9f;
            } else if (minutes < 30) {
                percent = 0.85f;
            } else if (minutes < 35) {
                percent = 0.8f;
            } else if (minutes < 60) {
                percent = 0.5f;
            } else {
                percent = 0.4f;
            }

            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            // Weights are freshness 85%, free storage 10% and free memory 5%, so the sum stays
            // within 0..1 before it is scaled to 100. Example: 12 minutes gives 0.98*0.85=0.833,
            // half the storage free adds 0.05, and 40% of memory free adds 0.02, for 0.903, which
            // the label shows as 90.
            percent *= 0.85f;

            float sdPercent = 0.1f * (free / total);

            percent += sdPercent;

            // The float cast is needed before dividing, because long division would truncate the
            // ratio to 0.
            float memPercent = 0.05f * (memoryInfo.availMem / ((float) memoryInfo.totalMem));
            percent += memPercent;

            percent = percent * 100;

            scoreProgress.a();
            scoreProgress.setValue(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void startOptimize() {
        try {
            // cancel(true) interrupts the earlier run so two scans don't delete at the same time.
            if (scanTask != null) {
                scanTask.cancel(true);
            }

            scanTask = com.smart.adlibrary.AdConstants.EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                    try {
                        List<File> junkFiles = new ArrayList();
                        ArrayList<File> cacheFiles = new ArrayList();
                        List<File> ignoreFiles = new ArrayList();
                        List<File> apkFiles = new ArrayList<>();

                        FileScanUtils.scanFiles(activityContext, Environment.getExternalStorageDirectory(), junkFiles, cacheFiles, new FileScanListener() {
                            @Override
                            public void onScanFile(File file) {
                                // Only the newest pending path is kept, so the main thread is not
                                // flooded with one message per file.
                                handler.removeMessages(2);
                                Message msg = Message.obtain(handler);
                                msg.what = 2;
                                msg.obj = file.getAbsolutePath();
                                msg.sendToTarget();
                                try {
                                    // The 5 ms pause per file slows the scan enough for the paths
                                    // to be read and gives cancel(true) a point to interrupt. The
                                    // interruption is rethrown unchecked and, if it reaches the
                                    // catch below, skips every deletion step.
                                    Thread.sleep(5);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });

                        FileScanUtils.collectIgnoreFiles(activityContext, ignoreFiles);
                        FileScanUtils.collectApkFiles(apkFiles);

                        // Each list is drained from the front and each removed file is deleted, so
                        // the lists end empty.
                        while (junkFiles.size() > 0) {
                            junkFiles.remove(0).delete();
                        }

                        while (ignoreFiles.size() > 0) {
                            ignoreFiles.remove(0).delete();
                        }

                        while (apkFiles.size() > 0) {
                            apkFiles.remove(0).delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even when scanning or deleting threw, so any finished or cancelled run
                    // resets the score to the freshest bracket once message 1 triggers
                    // refreshStats.
                    ContentValues cv = new ContentValues();
                    cv.put("lastScanTime", System.currentTimeMillis());
                    AppDataStore.updateScanRecord(cv);

                    handler.sendEmptyMessage(1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key auto-repeat is ignored. Example: a press at t=0 and another at t=1200 ms exit; a
        // second press at t=2000 ms shows the toast again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                FileScanUtils.showToast(R.string.exit_tip);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.menu_clear:
                adPending = true;
                startActivity(new Intent(activityContext, ClearActivity.class));
                break;
            case R.id.menu_optimize:
                startOptimize();
                break;
            case R.id.menu_vir:
                com.b.a.b.a(activityContext, "virus_scan_click");
                // The dialog is built on the first click and reused after that.
                if (virusDialog == null) {
                    virusDialog = new VirusScanDialog(activityContext);
                }
                virusDialog.show();
                break;
        }
    }
}
