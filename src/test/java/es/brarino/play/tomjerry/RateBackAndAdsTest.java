package es.brarino.play.tomjerry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.heyzap.sdk.ads.BannerAdView;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateBackAndAdsTest {
    @Before
    public void serve() throws Exception {
        AppRun.serve(Path.of("stubs"));
        // The rate and share buttons build their intents from this saved link.
        save("urlApli", "market://details?id=es.brarino.play.tomjerry");
    }

    @After
    public void stopServer() {
        AppRun.server.stop(0);
    }

    private void save(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(funciones.Prefs, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Sets the stored visit counter that MainActivity reads when it is created.
     */
    private void visits(int visits) {
        RuntimeEnvironment.getApplication().getSharedPreferences(funciones.Prefs, Context.MODE_PRIVATE).edit().putInt("visits", visits).commit();
    }

    @Test
    public void rateDialogOpensOnTheVisitWhereVisitsMod20Is2() {
        // 21 mod 20 is 1, so no dialog appears. 22 mod 20 is 2, so it opens, and the counter is
        // then stored as 23.
        visits(21);
        AppRun.open(MainActivity.class, new Intent());
        assertNull(ShadowDialog.getLatestDialog());

        visits(22);
        MainActivity main = AppRun.open(MainActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.alert), ((android.widget.TextView) dialog.findViewById(R.id.text_alert)).getText().toString());
        assertEquals(23, main.getSharedPreferences(funciones.Prefs, Context.MODE_PRIVATE).getInt("visits", 0));

        // Rate opens the store link and dismisses the dialog.
        dialog.findViewById(R.id.ButtonValorar).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=es.brarino.play.tomjerry", rate.getDataString());
        assertFalse(dialog.isShowing());

        // Share wraps a plain-text intent holding the message and the link in a chooser titled
        // with the share string.
        dialog.findViewById(R.id.ButtonCompartir).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.msg) + "\n market://details?id=es.brarino.play.tomjerry", share.getStringExtra(Intent.EXTRA_TEXT));

        // The dialog is shown again because rating closed it, so that cancel can be seen to close
        // it.
        dialog.show();
        dialog.findViewById(R.id.ButtonCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void secondBackWithinThreeAndAHalfSecondsLeaves() {
        MainActivity main = AppRun.open(MainActivity.class, new Intent());
        // The first back press only shows the exit toast. A second press right after it finishes
        // the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void heyzapBannerFallsBackToFlurryThenToTheWebBanner() {
        // With a Heyzap publisher id saved, the Heyzap banner is used. The stubs log the start and
        // then fail to fill both Heyzap and Flurry, so the test waits until the web view carrying
        // the leadbolt banner shows and the ad container is hidden.
        save("H_PublisherId", "5a6f1c2d9b3e");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("started for publisher 5a6f1c2d9b3e", ShadowLog.getLogsForTag("HeyzapAds").get(0).msg);
        ViewGroup banner = (ViewGroup) controller.get().findViewById(R.id.ads_banner);
        WebView web = (WebView) controller.get().findViewById(R.id.webView);
        assertTrue(banner.getChildAt(0) instanceof BannerAdView);
        AppRun.waitFor(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(shadowOf(web).getLastLoadData().data.contains("leadbolt"));
        // The activities are driven through to destroy so that their ad teardown runs. The player
        // is opened with a video id, as a tap in the list would do.
        controller.pause().stop().destroy();
        Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("VIDEO_ID", "tj0Yankee01"))
                .setup().pause().stop().destroy();
    }

    @Test
    public void admobBannerAndBackFromThePlayer() {
        // With AdMob ids saved, the banner container holds an AdView, which never fills in this
        // stub.
        save("G_IntersicialId", "ca-app-pub-0000000000000000/1111111111");
        save("G_BannerId", "ca-app-pub-0000000000000000/2222222222");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(((ViewGroup) controller.get().findViewById(R.id.ads_banner)).getChildAt(0) instanceof AdView);
        controller.pause().stop().destroy();

        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("VIDEO_ID", "tj0Yankee01")).setup();
        // A back press in the player finishes it.
        player.get().onBackPressed();
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
    }
}
