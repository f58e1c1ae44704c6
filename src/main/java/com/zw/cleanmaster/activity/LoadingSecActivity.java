/*
 * Splash variant that reuses the loading flow with shortcut creation switched off.
 */
package com.zw.cleanmaster.activity;

import android.os.Bundle;

public class LoadingSecActivity extends LoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shortcutAllowed = false;
    }
}
