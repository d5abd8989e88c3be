package com.apptracker.android.util;

public class AppFileEncryption {
    // log texts are stored plainly here
    public static String M(String text) {
        // Returns its argument unchanged, so null in gives null out.
        return text;
    }
}
