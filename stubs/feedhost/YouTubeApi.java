// Stand-in for the YouTube Data API v3 on the feed host: answers the list calls playlistItems,
// search and channels under /youtube/v3/ from the files of stubs/feedhost/data/youtube/ (one file per
// playlistId, q or forUsername), and an unknown key or playlist with the API's error body. A .html file
// in place of the .json is the page the API's front end sends when it is down, answered with status 503.
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class YouTubeApi implements HttpHandler {
    static final File DATA = new File(FeedHost.DATA, "youtube");
    private static final Pattern CODE = Pattern.compile("\"code\":\\s*(\\d+)");

    public void handle(HttpExchange exchange) throws IOException {
        String kind = new File(exchange.getRequestURI().getPath()).getName();
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        // Only key and the kind's own parameter are read here, so part is ignored, unlike the
        // YouTube Data API, which rejects a list call without part.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String parameter = kind.equals("playlistItems") ? "playlistId"
                : kind.equals("search") ? "q" : kind.equals("channels") ? "forUsername" : null;
        if (parameter == null) {
            FeedHost.send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            return;
        }
        String key = query.get("key");
        if (key == null || !Files.readAllLines(new File(DATA, "keys.txt").toPath()).contains(key)) {
            error(exchange, "keyInvalid");
            return;
        }
        File file = new File(new File(DATA, kind), query.get(parameter) + ".json");
        File page = new File(new File(DATA, kind), query.get(parameter) + ".html");
        if (file.isFile()) {
            FeedHost.send(exchange, 200, "application/json; charset=UTF-8", Files.readAllBytes(file.toPath()));
        } else if (page.isFile()) {
            FeedHost.send(exchange, 503, "text/html; charset=UTF-8", Files.readAllBytes(page.toPath()));
        } else if (kind.equals("playlistItems")) {
            error(exchange, "playlistNotFound");
        } else {
            FeedHost.send(exchange, 200, "application/json; charset=UTF-8", "{\"items\":[]}".getBytes("UTF-8"));
        }
    }

    private static void error(HttpExchange exchange, String reason) throws IOException {
        byte[] body = Files.readAllBytes(new File(new File(DATA, "errors"), reason + ".json").toPath());
        Matcher code = CODE.matcher(new String(body, "UTF-8"));
        code.find();
        FeedHost.send(exchange, Integer.parseInt(code.group(1)), "application/json; charset=UTF-8", body);
    }
}
