// Stand-in for the Flurry SDK (not served): session calls of an analytics and ad service.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    /**
     * Does nothing here, unlike Flurry, which starts a session.
     */
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
