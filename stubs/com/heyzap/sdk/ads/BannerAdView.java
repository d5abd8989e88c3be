// Stand-in for the Heyzap SDK (not served): a banner view whose load always ends in an error, as no ad is ever filled.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerAdView extends View {
    private HeyzapAds.BannerListener listener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Always an error here, unlike Heyzap, which can load ads.
                listener.onAdError(BannerAdView.this, new HeyzapAds.BannerError());
            }
        });
    }

    public void destroy() {
    }
}
