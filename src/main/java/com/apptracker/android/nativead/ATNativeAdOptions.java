package com.apptracker.android.nativead;

public class ATNativeAdOptions {
    // log texts are stored plainly here
    public static String b(String text) {
        // Returns its argument unchanged, so null in gives null out.
        return text;
    }
}
