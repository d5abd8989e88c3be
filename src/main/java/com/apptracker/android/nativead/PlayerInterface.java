/*
 * Controls of a video player set up on a URI, reporting its state changes to a registered
 * listener.
 */
package com.apptracker.android.nativead;

import android.net.Uri;

public interface PlayerInterface {
    void setup(Uri uri);

    void play();

    void pause();

    void stop();

    void mute(boolean mute);

    long getInitialBufferTime();

    void setVideoStateChangeListener(VideoStateChangeListener listener);

    int getCurrentPostion();

    int getDuration();

    VideoState getState();
}
