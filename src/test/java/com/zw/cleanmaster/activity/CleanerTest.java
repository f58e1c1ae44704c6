/*
 * Robolectric tests that drive the screens end to end. They cover the splash and its config
 * request, the main screen's stats, score, back key, shortcut and permissions, the optimize and
 * clear flows on real files, and the virus scan dialog. setUp fixes the battery at 42% and free
 * memory at 400 of 1000, so the stats and score are predictable. Work runs on EXECUTOR threads, so
 * tests poll with real sleeps and then advance the paused main looper to deliver what was posted.
 */
package com.zw.cleanmaster.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.smart.adlibrary.AdConstants;
import com.smart.adlibrary.server.ConfigServer;
import com.sun.net.httpserver.HttpServer;
import com.zw.cleanmaster.R;
import com.zw.cleanmaster.util.AppDataStore;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The JSON file the config server serves; with the plain splash it turns the shortcut on.
     */
    final File config = new File("stubs/config.json");

    @Before
    public void setUp() {
        // Gives the main screen "Battery 42%" and a free memory share of 40%.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 400;
        memory.totalMem = 1000;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // 20 steps of 100 ms, 2 seconds of looper time, so posts delayed from onCreate run before
        // the test looks.
        idle(20);
        return activity;
    }

    static void idle(int steps) {
        // Moves the main looper clock forward 100 ms per step and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 * steps));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static File write(String path, String text) throws Exception {
        // Parent folders are made first so nested paths such as logs/b.log work.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Runs a splash, the config server answering json if given; gives the shortcut flag. */
    boolean splash(Class<? extends LoadingActivity> type, File json) throws Exception {
        // With null, no server is started, so the splash gets no config answer.
        HttpServer server = json == null ? null : ConfigServer.start(json);
        long start = SystemClock.uptimeMillis();
        LoadingActivity activity = Robolectric.setupActivity(type);
        // Up to 100 rounds of 50 ms real time plus 100 ms looper time, giving the request thread
        // time to answer before the splash finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle(1);
        }
        if (server != null) {
            server.stop(0);
        }
        // At least 2 seconds of SystemClock time must pass before the splash moves on, with or
        // without a config answer.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The shortcut choice reaches MainActivity as a boolean extra and counts as false when
        // absent.
        return next.getBooleanExtra(AdConstants.KEY_CREATE_SHORTCUT, false);
    }

    @Test
    public void splashOpensMainWithShortcutWhenServerSaysSo() throws Exception {
        assertTrue(splash(LoadingActivity.class, config));
        // Exactly one broadcast is sent when the shortcut is on; the cases below send none.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void splashOpensMainWithoutShortcutOtherwise() throws Exception {
        // A reply with retCode 1 must not turn the shortcut on even though it sets shortcutIcon;
        // neither must a missing server or the LoadingSecActivity splash.
        assertFalse(splash(LoadingActivity.class, write("refused.json", "{\"retCode\":1,\"data\":{\"shortcutIcon\":1}}")));
        assertFalse(splash(LoadingActivity.class, null));
        assertFalse(splash(LoadingSecActivity.class, config));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void mainShowsStatsAndExitsOnSecondBack() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals("Battery 42%", text(main.batteryText));
        // Free space passes through formatSize, as in "Free 12.3 GB".
        assertTrue(text(main.spaceText).matches("Free \\d+\\.\\d [KMGT]?B"));
        assertEquals("Ad", text(main.bannerAd));
        // No scan yet: 34, plus up to 10 for free storage and 2 for free memory.
        int score = Integer.parseInt(text(main.scoreText));
        // 36 is 34 plus the 2 memory points with no storage points; 46 is all of them.
        assertTrue(score >= 36 && score <= 46);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast; the second, right after it, finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainAddsLauncherShortcutOnceAndAsksPermissions() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra(AdConstants.KEY_CREATE_SHORTCUT, true));
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals("Cleaner", shortcuts.getDynamicShortcuts().get(0).getShortLabel());
        // Clearing the shortcuts and running onStart again checks that the shortcut is not added
        // on every start.
        shortcuts.removeAllDynamicShortcuts();
        main.onStart();
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
        // Both permissions are asked together, since Robolectric grants neither by default.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void optimizeDeletesJunkAndRecordsTheScan() throws Exception {
        // Files 0 to 3 (.tmp, .log, .apk, and a file in the app cache) must be deleted; file 4, in
        // a cache folder, and file 5 must remain.
        File[] files = {write("a.tmp", ""), write("logs/b.log", ""), write("Download/x.apk", ""),
                new File(app.getCacheDir(), "t"), write("Android/data/p/cache/c.bin", ""), write("keep.txt", "")};
        // The app-cache file is created here, since write makes files only under external storage.
        files[3].createNewFile();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.menu_optimize).performClick();
        // Once scanTask is done the worker has posted all its messages, and runOneTask then runs
        // them one at a time.
        while (!main.scanTask.isDone()) {
            Thread.sleep(10);
        }
        // The worker's messages wait: started, the newest path, finished.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // After the start and newest-path messages, a path shows and optimize stays disabled until
        // the finish message runs.
        assertTrue(main.statusText.isShown() && text(main.statusText).startsWith("/") && !main.findViewById(R.id.menu_optimize).isEnabled());
        idle(20);

        // The file path is the failure message, naming the file that is wrong.
        for (int i = 0; i < files.length; i++) {
            assertEquals(files[i].getPath(), i >= 4, files[i].exists());
        }
        assertTrue(main.findViewById(R.id.menu_optimize).isEnabled() && main.findViewById(R.id.score_area).isShown());
        // A stored scan time and a score of at least 87 show that the run was recorded.
        assertTrue(AppDataStore.getScanRecord().getLastScanTime() > 0 && Integer.parseInt(text(main.scoreText)) >= 87);
    }

    @Test
    public void clearListsViewsAndDeletesCacheFiles() throws Exception {
        // Cache files of 1 and 2 bytes, 3 bytes in all, and a file outside any cache folder.
        File[] files = {write("p/cache/one", "1"), write("p/.cache/two", "22"), write("keep.txt", "")};
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.menu_clear).performClick();
        ClearActivity clear = start(ClearActivity.class, shadowOf(main).getNextStartedActivity());
        // Polls for up to 100 rounds until the final count text replaces the scanned paths.
        for (int i = 0; i < 100 && !text(clear.statusText).contains("files"); i++) {
            Thread.sleep(20);
            idle(1);
        }
        assertEquals("2 cache files, 3.0 B", text(clear.statusText));

        clear.findViewById(R.id.clear_view).performClick();
        ViewFileListActivity list = start(ViewFileListActivity.class, shadowOf(clear).getNextStartedActivity());
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.recyclerView);
        assertEquals("Cache files", text(list.findViewById(R.id.title)));
        assertEquals(2, rows.getChildCount());
        // Row order follows listFiles, which is not fixed, so either file may come first.
        assertTrue(text(rows.getChildAt(0).findViewById(android.R.id.text2)).matches("[12].0 B"));

        clear.findViewById(R.id.clear_start).performClick();
        assertFalse(files[0].exists() || files[1].exists() || !files[2].exists());
        assertEquals("Deleted 2 files, freed 3.0 B", text(clear.statusText));

        // An empty list shows the no_data view instead of rows.
        list = start(ViewFileListActivity.class, new Intent().putExtra("BUNDLE_PARAMS", new ArrayList<File>()));
        assertTrue(list.findViewById(R.id.no_data).isShown());
    }

    /**
     * Installs a package with no installer, opens the dialog from the main screen, dismisses it
     * and reads its result text.
     */
    String virusScan(MainActivity main, String sideloaded) {
        PackageInfo info = new PackageInfo();
        info.packageName = sideloaded;
        shadowOf(app.getPackageManager()).installPackage(info);
        main.findViewById(R.id.menu_vir).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.virus_result));
    }

    @Test
    public void virusScanListsSideloadedApps() {
        MainActivity main = start(MainActivity.class, null);
        virusScan(main, "store");
        // Once store has an installer it leaves the risky list; side, installed next, has none.
        app.getPackageManager().setInstallerPackageName("store", "com.android.vending");
        String result = virusScan(main, "side");
        // The count covers every installed app, not only the risky ones.
        assertTrue(result.startsWith(app.getPackageManager().getInstalledApplications(0).size() + " apps"));
        assertTrue(result.contains("\nside") && !result.contains("\nstore"));
    }
}
