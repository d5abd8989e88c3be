/*
 * Callback receiving the MediaPlayer involved and its new playback state.
 */
package com.apptracker.android.nativead;

import android.media.MediaPlayer;

public interface VideoStateChangeListener {
    void notify(MediaPlayer mediaPlayer, VideoState state);
}
