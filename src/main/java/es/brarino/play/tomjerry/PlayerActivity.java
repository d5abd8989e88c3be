/*
 * Plays one video whose id arrives in the "VIDEO_ID" intent extra. onCreate starts the player view
 * with the API key stored under "ApiKey" and adds the id to the "video" preference that
 * MainActivity uses to mark watched videos. Player setup finishes asynchronously through the two
 * listener callbacks. The remaining methods forward lifecycle events to Ads, and back shows an
 * interstitial before leaving.
 */
package es.brarino.play.tomjerry;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class PlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView playerView;
    Ads mAdvertising;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        funciones.ChangeHeader(this);
        playerView = findViewById(R.id.player_view);
        // This activity is the listener, so the outcome arrives in onInitializationSuccess or
        // onInitializationFailure.
        playerView.initialize(funciones.getPref(this, "ApiKey"), this);
        SharedPreferences pref = getSharedPreferences(funciones.Prefs, MODE_PRIVATE);
        String videos = pref.getString("video", "");
        String videoId = getIntent().getStringExtra("VIDEO_ID");
        // remember watched video ids, separated by ";;"
        if (!videos.contains(videoId+ ";;")){
            funciones.SavePref(this, "video", videos + videoId + ";;");
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        mAdvertising = new Ads(this);
        mAdvertising.loadIntersicial();
        mAdvertising.ShowBanner();

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // When the player restored its own state it keeps its video; only a fresh start cues the
        // id, which loads it without autoplay.
        if (!wasRestored) {
            youTubePlayer.cueVideo(getIntent().getStringExtra("VIDEO_ID"));
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Toast.makeText(this, "Initialization Failed", Toast.LENGTH_LONG).show();
    }
    //////////////////////AdMob///////////////////////
    @Override
    public void onStart() {
        super.onStart();
        mAdvertising.Start();
    }
    @Override
    public void onStop() {
        super.onStop();
        mAdvertising.Stop();
    }
    @Override
    public void onPause() {
        mAdvertising.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        mAdvertising.resume();
    }
    @Override
    public void onDestroy() {
        mAdvertising.destroy();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // The interstitial is requested before the activity finishes.
        mAdvertising.showInterstitial();
        super.onBackPressed();
    }
}
