// Stand-in for the Twitter REST API 1.1 with application-only auth, as twitter4j calls it; it answers
// from stubs/feedhost/data/twitter: the OAuth2 token request (oauth2/consumers.properties, oauth2/token.json),
// statuses/user_timeline (statuses/user_timeline/SCREEN_NAME.json, newest first) and search/tweets (the
// tweets of those timelines whose text holds q), honouring since_id, max_id and count. A timeline file
// holding an object is a recorded error answer (http_status, http_headers), sent as it stands.
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import twitter4j.internal.org.json.JSONArray;
import twitter4j.internal.org.json.JSONException;
import twitter4j.internal.org.json.JSONObject;

/**
 * Routes each request by path: the token path gets the Basic-auth check, paths outside
 * /twitter/1.1/ are handed to FeedHost.DataFiles, and every 1.1 call must carry exactly "Bearer "
 * plus the access_token from oauth2/token.json before user_timeline or search is served, with
 * anything else answered by a Twitter-style JSON error. JSON parsing failures surface as
 * IOException.
 */
final class TwitterApi implements HttpHandler {
    private static final File DATA = new File(FeedHost.DATA, "twitter");
    private static final File TIMELINES = new File(DATA, "statuses/user_timeline");

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/twitter/oauth2/token")) {
                token(exchange);
            } else if (!path.startsWith("/twitter/1.1/")) {
                new FeedHost.DataFiles().handle(exchange);
            } else if (!("Bearer " + read("oauth2/token.json").getString("access_token")).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                error(exchange, 401, 89, "Invalid or expired token.");
            } else if (path.equals("/twitter/1.1/statuses/user_timeline.json")) {
                userTimeline(exchange, parameters(exchange));
            } else if (path.equals("/twitter/1.1/search/tweets.json")) {
                search(exchange, parameters(exchange));
            } else {
                error(exchange, 404, 34, "Sorry, that page does not exist");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // Basic auth with the consumer key and secret of an app the data knows.
    private static void token(HttpExchange exchange) throws IOException, JSONException {
        // The request body is never read, so grant_type is not checked here, unlike Twitter, which
        // rejects a token request without grant_type=client_credentials.
        Properties consumers = new Properties();
        FileInputStream in = new FileInputStream(new File(DATA, "oauth2/consumers.properties"));
        consumers.load(in);
        in.close();
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String[] credentials = new String(Base64.getDecoder().decode(authorization.replaceFirst("^Basic ", "")), "UTF-8").split(":", 2);
        if (credentials.length == 2 && credentials[1].equals(consumers.getProperty(credentials[0]))) {
            send(exchange, 200, read("oauth2/token.json"));
        } else {
            error(exchange, 403, 99, "Unable to verify your credentials");
        }
    }

    private static void userTimeline(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        File file = new File(TIMELINES, query.get("screen_name") + ".json");
        if (!file.isFile()) {
            error(exchange, 404, 34, "Sorry, that page does not exist");
            return;
        }
        String timeline = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
        if (timeline.startsWith("{")) {
            JSONObject recorded = new JSONObject(timeline);
            JSONObject headers = recorded.getJSONObject("http_headers");
            for (Iterator<?> names = headers.keys(); names.hasNext();) {
                String name = (String) names.next();
                exchange.getResponseHeaders().set(name, headers.getString(name));
            }
            send(exchange, recorded.getInt("http_status"), recorded);
            return;
        }
        List<JSONObject> statuses = new ArrayList<JSONObject>();
        JSONArray all = new JSONArray(timeline);
        for (int i = 0; i < all.length(); i++) {
            statuses.add(all.getJSONObject(i));
        }
        send(exchange, 200, page(statuses, query, 20));
    }

    private static void search(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        String q = query.get("q").toLowerCase();
        Map<Long, JSONObject> found = new TreeMap<Long, JSONObject>(Collections.reverseOrder());
        for (File file : TIMELINES.listFiles()) {
            String timeline = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
            JSONArray statuses = timeline.startsWith("[") ? new JSONArray(timeline) : new JSONArray();
            for (int i = 0; i < statuses.length(); i++) {
                if (statuses.getJSONObject(i).getString("text").toLowerCase().contains(q)) {
                    found.put(statuses.getJSONObject(i).getLong("id"), statuses.getJSONObject(i));
                }
            }
        }
        JSONArray statuses = page(new ArrayList<JSONObject>(found.values()), query, 15);
        JSONObject metadata = new JSONObject().put("query", query.get("q")).put("count", statuses.length())
                .put("since_id", value(query, "since_id", "0")).put("max_id", value(query, "max_id", "0"));
        send(exchange, 200, new JSONObject().put("statuses", statuses).put("search_metadata", metadata));
    }

    // The statuses (newest first) after since_id, up to max_id, at most count of them.
    private static JSONArray page(List<JSONObject> statuses, Map<String, String> query, int defaultCount) throws JSONException {
        long sinceId = Long.parseLong(value(query, "since_id", "0"));
        long maxId = Long.parseLong(value(query, "max_id", Long.toString(Long.MAX_VALUE)));
        // The count parameter is used as given with no upper bound, unlike Twitter, which caps
        // user_timeline at 200 and search at 100 statuses.
        int count = Integer.parseInt(value(query, "count", Integer.toString(defaultCount)));
        JSONArray page = new JSONArray();
        for (JSONObject status : statuses) {
            long id = status.getLong("id");
            if (id > sinceId && id <= maxId && page.length() < count) {
                page.put(status);
            }
        }
        return page;
    }

    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            result.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return result;
    }

    private static String value(Map<String, String> query, String name, String missing) {
        return query.containsKey(name) ? query.get(name) : missing;
    }

    private static JSONObject read(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(DATA, name).toPath()), "UTF-8"));
    }

    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException, JSONException {
        JSONObject error = new JSONObject().put("code", code).put("message", message);
        send(exchange, status, new JSONObject().put("errors", new JSONArray().put(error)));
    }

    private static void send(HttpExchange exchange, int status, Object json) throws IOException {
        FeedHost.send(exchange, status, "application/json;charset=utf-8", json.toString().getBytes("UTF-8"));
    }
}
