// Stand-in feed host: a small HTTP server on this machine, standing in for the feed sites
// (and, through the handlers added to it, the YouTube and Twitter APIs). It answers from the
// files of its data folder, stubs/feedhost/data; the app's URL settings point at it.
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ContentHandler;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public final class FeedHost {
    public static final int PORT = 8917;
    static final File DATA = new File(System.getProperty("feedhost.data", "stubs/feedhost/data"));
    private static HttpServer server;

    static {
        // Clients here read a served file as on Android, where URLConnection.getContent() is its
        // stream (the JVM would turn an image into an ImageProducer); set once per JVM.
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    /** Starts the host, waiting while another run holds the port. */
    public static synchronized void start() throws IOException, InterruptedException {
        if (server != null) {
            return;
        }
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException busy) {
                if (tries > 900) {
                    throw busy;
                }
                Thread.sleep(200);
            }
        }
        server.createContext("/", new DataFiles());
        server.createContext("/youtube/v3/", new YouTubeApi());
        server.createContext("/twitter/", new TwitterApi());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The data folder's files, by path. */
    static final class DataFiles implements HttpHandler {
        public void handle(HttpExchange exchange) throws IOException {
            File file = new File(DATA, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
                return;
            }
            String name = file.getName();
            String type = name.endsWith(".xml") ? "application/xml"
                    : name.endsWith(".json") ? "application/json"
                    : name.endsWith(".jpg") ? "image/jpeg"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }
}
