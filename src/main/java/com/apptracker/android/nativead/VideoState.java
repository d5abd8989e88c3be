/*
 * States a player reports, from init through buffering to completion or error.
 */
package com.apptracker.android.nativead;

public enum VideoState {
    aInit, bPreparing, cPrepared, dStarted, ePaused, fBufferingStart, gCompleted, hError
}
