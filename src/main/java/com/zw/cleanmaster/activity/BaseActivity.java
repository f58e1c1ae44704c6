/*
 * Base screen that caches the display metrics and launch extras, marks itself destroyed, and
 * serves as a click and ad-request listener whose callbacks do nothing until a subclass overrides
 * them. Subclasses call super.onCreate first, since it fills the fields they read.
 */
package com.zw.cleanmaster.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.smart.adlibrary.net.HttpResponse;
import com.smart.adlibrary.net.RequestListener;
import com.smart.adlibrary.view.SmartBannerAdView;

/**
 * What every screen shares.
 */
public class BaseActivity extends Activity implements View.OnClickListener, RequestListener {

    DisplayMetrics displayMetrics;
    Activity activityContext = this;
    Bundle intentExtras;
    boolean destroyed;
    SmartBannerAdView bannerAd;
    boolean adPending;
    /**
     * Defaults to the activity itself, so requests report to these empty callbacks unless a
     * subclass overrides them.
     */
    RequestListener adListener = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = getResources().getDisplayMetrics();
        // Never null afterwards: an empty Bundle takes the place of missing extras.
        intentExtras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestSuccess(HttpResponse response) {
    }

    @Override
    public void onRequestFinished(HttpResponse response) {
    }

    protected void requestAppPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Asks for both permissions in one request, code 1, as soon as either is missing; with
        // both granted nothing is asked.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1);
                return;
            }
        }
    }
}
