package es.brarino.play.tomjerry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import java.nio.file.Path;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(funciones.Prefs, 0);

    @After
    public void stopServer() {
        AppRun.server.stop(0);
    }

    @Test
    public void fetchesAndSavesSettingsThenListsTheQuerysVideos() throws Exception {
        AppRun.serve(Path.of("stubs"));
        Intent next = AppRun.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tom jerry", prefs.getString("YOUTUBE_QUERY", ""));
        assertEquals("5a6f1c2d9b3e", prefs.getString("H_PublisherId", ""));
        assertEquals("/package.php?package=es.brarino.play.tomjerry&version=4&deviceId=" + prefs.getString("deviceId", "")
                + "&lang=" + Locale.getDefault().getLanguage(), StandInServer.requests.get(StandInServer.requests.size() - 1));

        MainActivity main = AppRun.open(MainActivity.class, next);
        ListView list = (ListView) main.findViewById(R.id.videos_found);
        AppRun.waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++)
            assertTrue(((VideoItem) list.getAdapter().getItem(i)).getTitle().startsWith("Tom and Jerry"));
    }
}
