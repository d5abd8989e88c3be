package es.brarino.play.tomjerry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Runs the app as its start does: against the stand-in server, on a free localhost port. */
class AppRun {
    static HttpServer server;

    /** Starts the stand-in server and points the config server's and YouTube's addresses at it. */
    static void serve(Path data) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        server = StandInServer.start(0, data);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // commit writes synchronously, so the addresses are in place before the app reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(funciones.Prefs, Context.MODE_PRIVATE).edit()
                .putString("ConfigServer", base).putString("YoutubeServer", base).commit();
    }

    /** Launches LoadData and gives the intent of the activity that it goes on to. */
    static Intent launch() {
        Robolectric.buildActivity(LoadData.class).setup();
        // A one-slot array lets the lambda keep the intent it finds.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it must be kept on the first
        // non-null result.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread's tasks until the condition holds, as answers come from the network. */
    static void waitFor(BooleanSupplier condition) {
        // Allows ten seconds for network answers before failing.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Runs tasks posted by background threads; the sleep lets those threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
