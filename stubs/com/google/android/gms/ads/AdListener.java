// Stand-in for Google Mobile Ads (not served): hears an ad's events.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed here; the real class has more callbacks.
     */
    public void onAdClosed() {
    }
}
