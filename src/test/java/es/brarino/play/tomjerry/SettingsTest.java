package es.brarino.play.tomjerry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The app's shared preferences, read and written directly to set up and check state.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(funciones.Prefs, Context.MODE_PRIVATE);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the given JSON as settings.json in a temporary folder and returns that folder for the
     * server to serve.
     */
    private Path settings(String json) throws Exception {
        Files.writeString(folder.getRoot().toPath().resolve("settings.json"), json);
        return folder.getRoot().toPath();
    }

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
        // The last request the server saw carries the package, version 4, the saved device id and
        // the default locale's language.
        assertEquals("/package.php?package=es.brarino.play.tomjerry&version=4&deviceId=" + prefs.getString("deviceId", "")
                + "&lang=" + Locale.getDefault().getLanguage(), StandInServer.requests.get(StandInServer.requests.size() - 1));

        // The saved query drives the first search, whose page holds ten items, all titled Tom and
        // Jerry in the stub data.
        MainActivity main = AppRun.open(MainActivity.class, next);
        ListView list = (ListView) main.findViewById(R.id.videos_found);
        AppRun.waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++)
            assertTrue(((VideoItem) list.getAdapter().getItem(i)).getTitle().startsWith("Tom and Jerry"));
    }

    @Test
    public void laterTheSameDayMakesNoRequest() throws Exception {
        AppRun.serve(Path.of("stubs"));
        AppRun.launch();
        // A second launch on the same day goes straight to MainActivity without a request, so the
        // request count stays the same.
        int asked = StandInServer.requests.size();
        assertEquals(MainActivity.class.getName(), AppRun.launch().getComponent().getClassName());
        assertEquals(asked, StandInServer.requests.size());
    }

    @Test
    public void newerVersionOpensUpdateWhoseTapOpensTheAppAndClearsTheDay() throws Exception {
        JSONObject all = new JSONObject(Files.readString(Path.of("stubs/settings.json")));
        // Raising the served version to 5, above the app's 4, makes LoadData open Update.
        all.getJSONObject("es.brarino.play.tomjerry").put("version", "5");
        AppRun.serve(settings(all.toString()));
        Intent next = AppRun.launch();
        assertEquals(Update.class.getName(), next.getComponent().getClassName());

        Update update = AppRun.open(Update.class, next);
        Button button = update.findViewById(R.id.btnUpdate);
        assertEquals("Update", button.getText().toString());
        assertEquals("A new version of the app is ready.", ((TextView) update.findViewById(R.id.msgUpdate)).getText().toString());
        // The tap opens the store link and empties dia, so the next launch asks the server again.
        button.performClick();
        Intent view = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=es.brarino.play.tomjerry", view.getDataString());
        assertEquals("", prefs.getString("dia", null));
    }

    @Test
    public void failuresGoOnToMainActivityWithTheSettingsSavedBefore() throws Exception {
        prefs.edit().putString("YOUTUBE_QUERY", "saved query").commit();
        // The empty settings object holds no entry for the package, yet after making its request
        // the app still goes on to MainActivity.
        AppRun.serve(settings("{}"));
        assertEquals(MainActivity.class.getName(), AppRun.launch().getComponent().getClassName());
        assertTrue(StandInServer.requests.get(StandInServer.requests.size() - 1).startsWith("/package.php"));

        // Emptying dia forces a new request, and removing ConfigServer makes the app use its
        // built-in address.
        prefs.edit().putString("dia", "").remove("ConfigServer").commit();
        final List<URI> asked = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        // This selector records each URI it is asked about and connects directly, so the first
        // address the client tries can be checked. The launch is expected to fail to connect and
        // still reach MainActivity.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri);
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            assertEquals(MainActivity.class.getName(), AppRun.launch().getComponent().getClassName());
        } finally {
            // The default selector is JVM-wide, so it is restored even when the assertion fails.
            ProxySelector.setDefault(system);
        }
        // The query saved before both failures is still there after them.
        assertEquals("saved query", prefs.getString("YOUTUBE_QUERY", ""));
        // the default config server is asked over TLS
        assertEquals("https://config.example/", asked.get(0).toString());
    }
}
