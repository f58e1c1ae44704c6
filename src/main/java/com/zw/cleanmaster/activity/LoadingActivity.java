/*
 * Splash screen that animates the logo while it asks the ad server for channel config, then opens
 * MainActivity. Leaving needs two events: the splashDelay timer firing (timeoutReached) and the
 * request finishing (configLoaded). Each one sets its flag and calls openMainIfReady, so whichever
 * comes last launches MainActivity. A successful reply can also add a home shortcut, and whether
 * it did is passed on in the launch intent.
 */
package com.zw.cleanmaster.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.smart.adlibrary.net.HttpResponse;
import com.smart.adlibrary.util.AdUtils;
import com.zw.cleanmaster.R;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

    /**
     * Set only when onRequestSuccess actually created the shortcut; forwarded to MainActivity
     * under KEY_CREATE_SHORTCUT.
     */
    boolean shortcutCreated;
    private final Handler handler = new Handler();
    /**
     * Subclasses clear this to skip shortcut creation even when the server asks for it.
     */
    protected boolean shortcutAllowed = true;

    /**
     * Milliseconds, used both as the minimum splash time and as the animation duration, so the two
     * end together.
     */
    long splashDelay = 2000;

    boolean timeoutReached;
    boolean configLoaded;

    /**
     * Posted once from onCreate; marks the minimum splash time as passed.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timeoutReached = true;
            openMainIfReady();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        startIconAnimation();

        handler.postDelayed(timeoutTask, splashDelay);

        requestChannelConfig();
    }

    private final void startIconAnimation() {
        try {
            View icon = findViewById(R.id.rock_icon);

            ObjectAnimator a1 = ObjectAnimator.ofFloat(icon, "translationY", -displayMetrics.heightPixels);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(icon, "scaleX", 0.5f);
            ObjectAnimator a3 = ObjectAnimator.ofFloat(icon, "scaleY", 0.5f);
            ObjectAnimator.ofFloat(icon, "translationX", -displayMetrics.widthPixels);
            ObjectAnimator.ofFloat(icon, "rotation", -90);
            ObjectAnimator a6 = ObjectAnimator.ofFloat(icon, "alpha", 0.4f);
            ObjectAnimator a7 = ObjectAnimator.ofFloat(findViewById(R.id.apla_area), "alpha", 0);
            icon = findViewById(R.id.appIcon);
            ObjectAnimator a8 = ObjectAnimator.ofFloat(icon, "scaleX", 1);
            ObjectAnimator a9 = ObjectAnimator.ofFloat(icon, "scaleY", 1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(splashDelay);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.playTogether(a1, a7, a2, a3, a6, a8, a9);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void requestChannelConfig() {
        try {
            String channel = AdUtils.getMetaData(activityContext, "UMENG_CHANNEL", null);
            // With no channel in the manifest meta-data the bare id is sent; otherwise the channel
            // is appended after '@'.
            String appId = TextUtils.isEmpty(channel) ? "YOUR_APP_ID"
                    : ("YOUR_APP_ID" + "@" + channel);
            JSONObject jParams = new JSONObject();
            jParams.put("imei", AdUtils.getImei());
            jParams.put("appId", appId);
            com.smart.adlibrary.net.RequestManager.getInstance().request(com.smart.adlibrary.AdConstants.CONFIG_URL,
                    AdUtils.encodeParams(jParams), adListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(HttpResponse bResp) {
        super.onRequestSuccess(bResp);
        try {
            JSONObject jResp = new JSONObject(new String(bResp.getData()));
            // A missing or non-numeric retCode counts as -1, so only an explicit 0 is accepted. A
            // reply without a data object throws on the next check and is caught below, leaving
            // shortcutCreated false.
            if (jResp.optInt("retCode", -1) == 0) {
                jResp = jResp.optJSONObject("data");
                // shortcutIcon must be exactly 1; a missing key reads as 0.
                if (jResp.optInt("shortcutIcon") == 1 && shortcutAllowed) {
                    AdUtils.createShortcut(this);
                    shortcutCreated = true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * configLoaded is set even when the response could not be parsed, because parse errors above
     * are caught.
     */
    @Override
    public void onRequestFinished(HttpResponse bResp) {
        super.onRequestFinished(bResp);
        configLoaded = true;
        openMainIfReady();
    }

    private final void openMainIfReady() {
        // The destroyed check keeps a late timer or network callback from starting MainActivity
        // after this screen has gone.
        if (timeoutReached && configLoaded && !destroyed) {
            finish();
            startActivity(new Intent(activityContext, MainActivity.class).putExtra(com.smart.adlibrary.AdConstants.KEY_CREATE_SHORTCUT,
                    shortcutCreated));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending timeout if the screen closes before splashDelay ends.
        handler.removeCallbacks(timeoutTask);
    }
}
