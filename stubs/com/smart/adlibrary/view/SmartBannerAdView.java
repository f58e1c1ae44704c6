/* Stand-in for the ad library's banner: it reaches no ad service, loadAd() shows a placeholder. */
package com.smart.adlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SmartBannerAdView extends TextView {
    public SmartBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        setText("Ad");
        setBackgroundColor(0xFFCCCCCC);
    }
}
