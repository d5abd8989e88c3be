// Stand-in for the Flurry SDK (not served): what failed.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
