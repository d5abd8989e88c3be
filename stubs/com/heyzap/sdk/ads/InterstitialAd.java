// Stand-in for the Heyzap SDK (not served): an interstitial that always fails to show, as no ad is ever filled.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static HeyzapAds.OnStatusListener statusListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void display(Activity activity) {
        final HeyzapAds.OnStatusListener listener = statusListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onFailedToShow("default");
                }
            });
        }
    }
}
