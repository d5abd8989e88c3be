package es.brarino.play.tomjerry;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: LoadData against the stand-in server, then the list that MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppRun.serve(java.nio.file.Path.of("stubs"));
        try {
            android.content.Intent next = AppRun.launch();
            System.out.println("LoadData opened " + next.getComponent().getShortClassName());
            MainActivity main = AppRun.open(MainActivity.class, next);
            ListView list = (ListView) main.findViewById(R.id.videos_found);
            AppRun.waitFor(() -> list.getAdapter() != null);
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                System.out.println(((VideoItem) list.getAdapter().getItem(i)).getTitle());
        } finally {
            // Stops the server even when a step fails or times out.
            AppRun.server.stop(0);
        }
    }
}
