/* Stand-in for the ad library's constants (no registry serves the library). */
package com.smart.adlibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdConstants {
    public static final String CONFIG_URL = System.getProperty("adlibrary.config.url", "http://127.0.0.1:8765/config");
    public static final String KEY_CREATE_SHORTCUT = "create_shortcut";
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
