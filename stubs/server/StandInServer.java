// Stand-in for the two servers that can't be reached here, on a localhost port that its caller chooses:
// the config server's package.php (settings from settings.json) and the YouTube Data API v3 search
// (videos from catalogue.json); other paths serve the data folder's files (the thumbnail).
// Its caller hands it its data folder: stubs/ for the start.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {
    /** Each request's path and query, in the order they came. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, data));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(path + "?" + rawQuery);
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/package.php")) {
                JSONObject settings = new JSONObject(Files.readString(data.resolve("settings.json"))).optJSONObject(query.getOrDefault("package", ""));
                status = settings == null ? 404 : 200;
                body = (settings == null ? "unknown package" : settings.toString()).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/search")) {
                if (query.getOrDefault("key", "").isEmpty()) {
                    status = 400;
                    body = "{\"error\":\"missing key\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = search(query, data, "http://" + exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                Path file = data.resolve(path.substring(1));
                status = Files.isRegularFile(file) ? 200 : 404;
                body = status == 200 ? Files.readAllBytes(file) : new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The catalogue's videos whose titles hold every word of q, maxResults from the offset that pageToken gives. */
    private static String search(Map<String, String> query, Path data, String base) throws Exception {
        JSONArray catalogue = new JSONArray(Files.readString(data.resolve("catalogue.json")));
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+");
        String token = query.getOrDefault("pageToken", "");
        // Page tokens here are decimal offsets into the matches, unlike YouTube's opaque token
        // strings.
        int from = token.isEmpty() ? 0 : Integer.parseInt(token);
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        JSONArray items = new JSONArray();
        int matched = 0;
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject video = catalogue.getJSONObject(i);
            String title = video.getString("title");
            String lowerTitle = title.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words)
                all &= lowerTitle.contains(word);
            // A video matches only when its lowercased title contains every query word, unlike
            // YouTube, which ranks results by relevance.
            if (all && matched++ >= from && items.length() < max)
                items.put(new JSONObject().put("id", new JSONObject().put("videoId", video.getString("id")))
                        .put("snippet", new JSONObject().put("title", title).put("thumbnails", new JSONObject()
                                .put("default", new JSONObject().put("url", base + "/thumbnail.png")))));
        }
        // The answer carries only items and nextPageToken, without the kind, etag and pageInfo
        // fields of YouTube's search response.
        JSONObject answer = new JSONObject().put("items", items);
        if (from + items.length() < matched)
            answer.put("nextPageToken", String.valueOf(from + items.length()));
        return answer.toString();
    }
}
