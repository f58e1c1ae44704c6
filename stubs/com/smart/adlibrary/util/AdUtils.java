/* Stand-in for the ad library's helpers: meta-data, device id, request body and shortcuts. */
package com.smart.adlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import org.json.JSONObject;

import java.util.Collections;

public class AdUtils {

    public static String getMetaData(Context context, String key, String defaultValue) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getImei() {
        return Build.SERIAL;
    }

    public static String encodeParams(JSONObject params) {
        return params.toString();
    }

    /** Asks the launcher to pin a home-screen shortcut that opens the app. */
    public static void createShortcut(Activity activity) {
        activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getTitle())
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon))
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())));
    }

    /** Publishes a launcher shortcut that opens the app. */
    public static void addLauncherShortcut(Context context, String label, int iconRes) {
        ShortcutInfo info = new ShortcutInfo.Builder(context, "launcher").setShortLabel(label)
                .setIcon(Icon.createWithResource(context, iconRes))
                .setIntent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).build();
        context.getSystemService(ShortcutManager.class).addDynamicShortcuts(Collections.singletonList(info));
    }
}
