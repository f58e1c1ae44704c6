/*
 * Dialog that, on every onStart, reads all installed apps, marks as risky each non-system app with
 * no recorded installer, and writes the app count and the risky labels into virus_result.
 */
package com.zw.cleanmaster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.zw.cleanmaster.R;

import java.util.List;

/**
 * Scans the installed apps each time it is shown: risky are those no system or app store installed.
 */
public class VirusScanDialog extends Dialog {

    public VirusScanDialog(Context context) {
        super(context);
        setTitle(R.string.menu_vir);
        setContentView(R.layout.dialog_virus_scan);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PackageManager pm = getContext().getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        StringBuilder risky = new StringBuilder();
        for (ApplicationInfo app : apps) {
            // An app that a store installed has an installer name and is skipped; one with no
            // installer gives null and adds its label on a new line.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && pm.getInstallerPackageName(app.packageName) == null) {
                risky.append('\n').append(app.loadLabel(pm));
            }
        }
        ((TextView) findViewById(R.id.virus_result)).setText(getContext().getString(R.string.virus_result, apps.size(), risky));
    }
}
