package es.brarino.play.tomjerry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private MainActivity main;
    private ListView list;

    @Before
    public void listVideos() throws Exception {
        AppRun.serve(Path.of("stubs"));
        main = AppRun.open(MainActivity.class, AppRun.launch());
        list = (ListView) main.findViewById(R.id.videos_found);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @After
    public void stopServer() {
        AppRun.server.stop(0);
    }

    private String title(int position) {
        return ((VideoItem) list.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageAfterTheShownItems() throws Exception {
        // Selecting the tenth row reaches the end of the list, which fetches the next page of
        // three and appends it after the ten items already shown.
        list.setSelection(9);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("Tom and Jerry - Texas Tom", title(9));
        assertEquals("Tom and Jerry - Jerry's Cousin", title(10));
        assertEquals("Tom and Jerry - The Bowling Alley-Cat", title(12));

        // At the last row there is no further page to fetch, so several idle passes bring no more
        // items.
        list.setSelection(12);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(13, list.getAdapter().getCount());

        // A new MainActivity starts the search again from the first page.
        main = AppRun.open(MainActivity.class, new Intent());
        list = (ListView) main.findViewById(R.id.videos_found);
        AppRun.waitFor(() -> list.getAdapter() != null);
        assertEquals("Tom and Jerry - Yankee Doodle Mouse", title(0));
    }

    @Test
    public void tapPlaysTheVideoOnceMarkedAsWatched() {
        // Lets the stub player's info logs be recorded.
        ShadowLog.setLoggable("YouTubePlayer", Log.INFO);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("tj0Yankee01", play.getStringExtra("VIDEO_ID"));

        // Opening the player twice still leaves the id stored only once in the video preference.
        AppRun.open(PlayerActivity.class, play);
        AppRun.open(PlayerActivity.class, play);
        assertEquals("tj0Yankee01;;", funciones.getPref(main, "video"));
        // The stub player logs the cue first, then the style that PlayerActivity sets.
        assertEquals("cued tj0Yankee01", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
        assertEquals("style MINIMAL", ShadowLog.getLogsForTag("YouTubePlayer").get(1).msg);

        main = AppRun.open(MainActivity.class, new Intent());
        list = (ListView) main.findViewById(R.id.videos_found);
        AppRun.waitFor(() -> list.getChildCount() > 1);
        // The watched first row and the unwatched second row get different tints with the same
        // alpha.
        assertEquals(Color.parseColor("#4De51c23"), tint(0));
        assertEquals(Color.parseColor("#4D000000"), tint(1));
    }

    private int tint(int position) {
        return ((ColorDrawable) list.getChildAt(position).findViewById(R.id.video_title).getBackground()).getColor();
    }

    @Test
    public void playerWithoutApiKeyShowsInitializationFailed() {
        // An empty key makes the stub player's initialisation fail, which the activity reports in
        // a toast.
        funciones.SavePref(main, "ApiKey", "");
        AppRun.open(PlayerActivity.class, new Intent().putExtra("VIDEO_ID", "tj0Yankee01"));
        assertTrue(ShadowToast.showedToast("Initialization Failed"));
    }
}
