/*
 * Robolectric tests of NativeVideoView driven through a shadowed MediaPlayer. Each test builds a
 * view on a five-second file that prepares in 100 ms and records every reported state in order. It
 * then advances the main looper's clock so that preparation, playback and completion happen.
 */
package com.apptracker.android.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoViewTest {
    private final Uri uri = Uri.parse("file:///sdcard/video.mp4");
    private final List<VideoState> states = new ArrayList<>();
    private MediaPlayer player;

    /** A view set up on the video (5 s, prepared in 100 ms), its surface handed to it as the system would. */
    private NativeVideoView view(int pendingSeek) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(5000, 100));
        NativeVideoView view = new NativeVideoView(RuntimeEnvironment.getApplication());
        view.setVideoStateChangeListener((mediaPlayer, state) -> {
            states.add(state);
            // Keeps the last non-null player, so that later shadow checks can still reach it when
            // a state is reported without one.
            player = mediaPlayer == null ? player : mediaPlayer;
        });
        // The seek is set before setup, so it is already in place when preparation finishes.
        view.pendingSeekPosition = pendingSeek;
        view.setup(uri);
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        return view;
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playReportsPreparingPreparedAndStarted() {
        NativeVideoView view = view(0);
        view.play();
        // Preparation takes 100 ms of looper time, so idling exactly that long is enough to reach
        // prepared and started.
        idle(100);
        assertEquals(Arrays.asList(VideoState.bPreparing, VideoState.cPrepared, VideoState.dStarted), states);
        assertEquals(5000, view.getDuration());
    }

    @Test
    public void pauseMuteCompletionBufferingAndError() {
        NativeVideoView view = view(0);
        view.play();
        idle(100);
        view.pause();
        view.mute(true);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        view.mute(false);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        view.play();
        idle(5000);
        // Index 3 skips the three states of the first play. The 5000 ms idle runs the video to
        // completion, after which the view reports aInit and the shadow player ends in END.
        assertEquals(Arrays.asList(VideoState.ePaused, VideoState.dStarted, VideoState.gCompleted, VideoState.aInit),
                states.subList(3, 7));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // A fresh view reports preparing, prepared and started first again, hence the same offset
        // of 3 below.
        states.clear();
        view(0).play();
        idle(100);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        // The end of buffering is reported as dStarted again.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(Arrays.asList(VideoState.fBufferingStart, VideoState.dStarted, VideoState.hError), states.subList(3, 6));
    }

    @Test
    public void pendingSeekIsAppliedWhenPreparedAndDroppedPastTheEnd() {
        NativeVideoView within = view(2000);
        // Both views prepare during the same 100 ms idle. A 2000 ms seek fits within the 5000 ms
        // video and is applied, while 9000 ms lies past its end and is dropped, leaving the
        // position at 0.
        NativeVideoView past = view(9000);
        idle(100);
        assertEquals(2000, within.getCurrentPostion());
        assertEquals(0, past.getCurrentPostion());
    }
}
