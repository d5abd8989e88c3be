// Stand-in for the YouTube Android Player API (not served): a player view; it plays nothing and logs what it is asked.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Answers synchronously here; the real view reports back later.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_API_KEY);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            public void cueVideo(String videoId) {
                Log.i("YouTubePlayer", "cued " + videoId);
            }

            public void setPlayerStyle(PlayerStyle style) {
                Log.i("YouTubePlayer", "style " + style);
            }
        }, false);
    }
}
