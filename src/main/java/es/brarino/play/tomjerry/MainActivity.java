/*
 * Shows a scrolling list of videos found by a keyword search and opens the player for the tapped
 * one. The keywords come from the "YOUTUBE_QUERY" preference. searchOnYoutube fills searchResults
 * on a background thread and posts the adapter setup to the main thread through handler. Reaching
 * the end of the list runs another search on a new thread and appends its results to the same
 * list. The loading flag keeps these searches from overlapping. The "video" preference holds
 * watched ids, each followed by ";;"; it is reloaded in onResume and used to tint watched titles.
 * A stored visit counter sometimes shows a rate/share dialog, and leaving the screen takes two
 * back presses.
 */
package es.brarino.play.tomjerry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    String videos;
    /**
     * Time limits in milliseconds; only mBPressThreshold is read, as the back-press window.
     */
    private static final long mTThreshold= 2000;
    private static final long mBPressThreshold= 3500;
    private long mLastTouch;
    /**
     * Starts at 0, so the first back press is always far outside the window and only shows the
     * toast.
     */
    private long mLBackPress;
    private Toast backToast;
    int visitas;
    Ads mAdvertising;
    Activity act;
    public static String YOUTUBE_NEXT_PAGE_TOKEN = "";
    ArrayAdapter<VideoItem> adapter;
    private ListView videosFound;
    private Handler handler;
    private List<VideoItem> searchResults;
    private List<VideoItem> nextPageResults;
    SharedPreferences pref;
    /**
     * Guards the scroll listener: true while a search is running, so only one page load can start
     * at a time.
     */
    private boolean loading = false;
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        funciones.ChangeHeader(this);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        act = this;
        keywords=funciones.getPref(this,"YOUTUBE_QUERY");
        mAdvertising = new Ads(this);
        mAdvertising.loadIntersicial();
        mAdvertising.ShowBanner();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        pref = getSharedPreferences(funciones.Prefs, MODE_PRIVATE);
        // Both reads use the same preferences file and key; the value from the first read serves
        // only as the default here.
        keywords = pref.getString("YOUTUBE_QUERY", keywords);
        videosFound = (ListView) findViewById(R.id.videos_found);
        // Set before the listener is attached so scroll events can't start a page load until the
        // first search has finished and cleared it.
        loading=true;
        videosFound.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
                // load the next page once the end of the list is reached
                if (!loading && (firstVisibleItem + visibleItemCount >= totalItemCount)){

                    loading = true;
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                YoutubeConnector yc = new YoutubeConnector(MainActivity.this);
                                // The search runs off the main thread; its result is held in a
                                // field and read by the runnable posted below.
                                nextPageResults=yc.search(keywords);
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Appends to searchResults, the same list the adapter was
                                        // built on, so the new rows show once the adapter is
                                        // notified.
                                        for (int i =0; i <nextPageResults.size(); i++){
                                            searchResults.add(searchResults.size(), nextPageResults.get(i));
                                        }

                                        Handler handler = new Handler();
                                        Runnable r = new Runnable() {
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        };
                                        handler.post(r);

                                        // Reopens page loading only after the append, so another
                                        // scroll event can't start a second search while this one
                                        // is being merged.
                                        loading = false;
                                    }
                                });
                            }
                        }.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Must exist before searchOnYoutube starts its thread, which posts to it; it is created on
        // the main thread, so posted work runs there.
        handler = new Handler();
        searchOnYoutube();
        visitas=pref.getInt("visits",0);
        backToast = Toast.makeText(getApplicationContext(), R.string.press_back_exit, Toast.LENGTH_SHORT);
        Log.i("visits",""+visitas%20);
        // visitas is read before saveVisits increments it, so the dialog appears when the stored
        // count is 2, 22, 42 and so on: the third launch and every twentieth after.
        if (visitas%20==2) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert);
            dialog.setTitle("");
            // The dialog closes only through its three buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Button buttonRate = dialog.findViewById(R.id.ButtonValorar);
            Button buttonShare = dialog.findViewById(R.id.ButtonCompartir);
            Button buttonCancel = dialog.findViewById(R.id.ButtonCancel);
            TextView textAlert = dialog.findViewById(R.id.text_alert);
            buttonShare.setText(R.string.share);
            buttonRate.setText(R.string.rate);
            buttonCancel.setText(R.string.cancel);
            textAlert.setText(R.string.alert);
            buttonRate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Uri uri = Uri.parse(funciones.getPref(act, "urlApli"));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    dialog.dismiss();
                }
            });

            buttonShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String msg = getString(R.string.msg) + "\n " + funciones.getPref(act, "urlApli");
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(Intent.createChooser(i, getString(R.string.share)));
                    dialog.dismiss();
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        saveVisits();
    }
    private void searchOnYoutube() {
        new Thread() {
            public void run() {
                // Clears the static page token before the first search; the scroll-triggered
                // searches leave it unchanged.
                YOUTUBE_NEXT_PAGE_TOKEN = "";
                YoutubeConnector yc = new YoutubeConnector(MainActivity.this);
                searchResults=yc.search(keywords);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Errors while building or setting the adapter are dropped, but loading is
                        // still cleared so scrolling can load pages.
                        try {
                            updateVideosFound();
                            videosFound.setAdapter(adapter);
                        }catch (Exception e){

                        }
                        loading = false;
                    }
                });
            }
        }.start();
    }
    private void updateVideosFound() {
        // Built on the searchResults list itself, so appends to that list reach the ListView after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<VideoItem>(getApplicationContext(), R.layout.video_item, searchResults) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView supplies one and inflates a new row only
                // otherwise.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.video_item, parent, false);
                }
                ImageView thumbnail = convertView.findViewById(R.id.video_thumbnail);
                final TextView title = convertView.findViewById(R.id.video_title);
                final VideoItem searchResult = searchResults.get(position);
                // highlight videos that were already watched
                if (videos.contains(searchResult.getId() + ";;")){
                    title.setBackgroundColor(Color.parseColor("#4De51c23"));
                }else {
                    title.setBackgroundColor(Color.parseColor("#4D000000"));
                }
                Picasso.with(getApplicationContext()).load(searchResult.getThumbnailURL()).into(thumbnail);
                title.setText(searchResult.getTitle());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getApplication(), PlayerActivity.class);
                        intent.putExtra("VIDEO_ID", searchResult.getId());
                        // Tints the row at once; the stored list is reread when this screen
                        // resumes.
                        title.setBackgroundColor(Color.parseColor("#4De51c23"));
                        startActivity(intent);
                        mAdvertising.showInterstitial();
                    }

                });
                return convertView;
            }
        };
    }
    /**
     * Reads, increments and writes the counter again; apply() saves it in the background.
     */
    public void saveVisits(){
        SharedPreferences pref = getSharedPreferences(funciones.Prefs, MODE_PRIVATE);
        int visita = pref.getInt("visits", 0);
        visita++;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("visits", visita);
        editor.apply();
    }
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 3.5 seconds leave the screen; a slower press only shows the hint
        // again and restarts the window.
        if (Math.abs(currentTime- mLBackPress) > mBPressThreshold ) {
            backToast.show();
            mLBackPress = currentTime;
        } else {
            backToast.cancel();
            super.onBackPressed();
        }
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
        // Reloaded on every resume so titles reflect videos recorded by PlayerActivity while this
        // screen was hidden.
        videos = pref.getString("video", "");
    }
    @Override
    public void onDestroy() {
        mAdvertising.destroy();
        super.onDestroy();
    }
}
