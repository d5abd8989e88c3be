// Stand-in for the YouTube Android Player API (not served): why a player could not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    INVALID_API_KEY
}
