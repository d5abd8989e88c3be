/*
 * Fetches one page of YouTube Data API search results for the given keywords and turns each hit
 * into a VideoItem. The page to ask for comes from the static
 * MainActivity.YOUTUBE_NEXT_PAGE_TOKEN, and the next page's token is written back there, so
 * successive calls walk through the pages. A null token ends the paging. The server's base address
 * and the API key are read from the app's shared preferences.
 */
package es.brarino.play.tomjerry;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

// Searches videos with the YouTube Data API v3, one page at a time
public class YoutubeConnector {
    /**
     * Sent as maxResults, so a full page holds ten items.
     */
    private static final int MAX_RESULTS = 10;
    private final Context context;

    public YoutubeConnector(Context context) {
        this.context = context;
    }

    public List<VideoItem> search(String keywords) {
        List<VideoItem> items = new ArrayList<VideoItem>();
        // after the last page there is no token left
        if (MainActivity.YOUTUBE_NEXT_PAGE_TOKEN == null) {
            return items;
        }
        // The base address defaults to the public API unless the YoutubeServer preference
        // overrides it, as the tests do. Keywords, key and token are URI-encoded.
        String url = context.getSharedPreferences(funciones.Prefs, Context.MODE_PRIVATE)
                .getString("YoutubeServer", "https://www.googleapis.com/youtube/v3")
                + "/search?part=snippet&type=video&q=" + Uri.encode(keywords)
                + "&maxResults=" + MAX_RESULTS + "&key=" + Uri.encode(funciones.getPref(context, "ApiKey"))
                + "&pageToken=" + Uri.encode(MainActivity.YOUTUBE_NEXT_PAGE_TOKEN);
        // The call runs synchronously on the calling thread, and try-with-resources closes the
        // response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            JSONArray results = json.getJSONArray("items");
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                JSONObject snippet = result.getJSONObject("snippet");
                // A hit lacking a videoId, a title or a default thumbnail throws here, which
                // abandons the rest of the page.
                items.add(new VideoItem(result.getJSONObject("id").getString("videoId"),
                        snippet.getString("title"),
                        snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url")));
            }
            // Without a nextPageToken this stores null, so the next call returns an empty list and
            // makes no request.
            MainActivity.YOUTUBE_NEXT_PAGE_TOKEN = json.optString("nextPageToken", null);
        } catch (Exception e) {
            // On failure the token is left as it was, so the same page is asked for next time, and
            // any items parsed so far are still returned.
            Log.e("YoutubeConnector", "search failed", e);
        }
        return items;
    }
}
