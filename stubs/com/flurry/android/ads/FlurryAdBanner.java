// Stand-in for the Flurry SDK (not served): a banner whose fetch always ends in an error, as no ad is ever filled.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FlurryAdBanner {
    private FlurryAdBannerListener listener;

    public FlurryAdBanner(Context context, ViewGroup container, String adSpace) {
    }

    public void setListener(FlurryAdBannerListener listener) {
        this.listener = listener;
    }

    public void fetchAndDisplayAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Always an error here; Flurry would request an ad.
                if (listener != null)
                    listener.onError(FlurryAdBanner.this, FlurryAdErrorType.FETCH, 0);
            }
        });
    }

    public void displayAd() {
    }

    public void destroy() {
    }
}
