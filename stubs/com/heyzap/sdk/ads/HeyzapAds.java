// Stand-in for the Heyzap SDK (not served): an ad service whose ads are never filled.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
    public static void start(String publisherId, Activity activity) {
        Log.i("HeyzapAds", "started for publisher " + publisherId);
    }

    public interface BannerListener {
        void onAdClicked(BannerAdView banner);

        void onAdError(BannerAdView banner, BannerError error);

        void onAdLoaded(BannerAdView banner);
    }

    public static class BannerError {
        /**
         * Always gives "no fill" in this stub, whereas the real SDK's message describes the actual
         * error.
         */
        public String getErrorMessage() {
            return "no fill";
        }
    }

    public interface OnStatusListener {
        void onAudioFinished();

        void onAudioStarted();

        void onAvailable(String tag);

        void onClick(String tag);

        void onFailedToFetch(String tag);

        void onFailedToShow(String tag);

        void onHide(String tag);

        void onShow(String tag);
    }
}
