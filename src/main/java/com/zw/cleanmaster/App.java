/*
 * Stores the Application statically in onCreate, so helpers with no Context, such as toasts and
 * the database, can use it.
 */
package com.zw.cleanmaster;

import android.app.Application;

/**
 * Keeps itself for the helpers called without a Context.
 */
public class App extends Application {
    private static App instance;

    /**
     * Null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
