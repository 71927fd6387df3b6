// Stand-in for the content server behind Constant.ROOT_URL and the album feed behind
// Constant.PICASA_WEB_URL. It serves the category files of stubs/server/files and builds the album
// feed from the images of stubs/server/album, paths relative to the folder it starts in (the
// project's root). The app keeps its URLs: a run points the JVM at this server through
// http.proxyHost / http.proxyPort, and requests are answered by their path and query.
// Run alone: java stubs/server/contentserver/ContentServer.java 8080
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {
    static final File FILES = new File("stubs/server/files");
    static final File ALBUM = new File("stubs/server/album");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Starts the server on this machine's loopback; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/android/projects/", exchange -> sendFile(exchange, FILES,
                exchange.getRequestURI().getPath().substring("/app/android/projects/".length()), "application/json"));
        server.createContext("/album/", exchange -> sendFile(exchange, ALBUM,
                exchange.getRequestURI().getPath().substring("/album/".length()), "image/png"));
        server.createContext("/data/feed/", ContentServer::sendFeed);
        server.start();
        return server;
    }

    static void sendFile(HttpExchange exchange, File folder, String name, String type) throws IOException {
        File file = new File(folder, name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    /** The album feed: the images sorted by name, from start-index (1-based), at most max-results. */
    static void sendFeed(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        int start = Integer.parseInt(query.getOrDefault("start-index", "1"));
        int max = Integer.parseInt(query.getOrDefault("max-results", "15"));
        String[] names = ALBUM.list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        StringBuilder entries = new StringBuilder();
        for (int i = Math.max(start, 1) - 1; i < names.length && i < start - 1 + max; i++) {
            // In this stub, entries carry only title.$t and content with type and src, which is
            // everything AlbumActivity reads. A real Picasa feed entry also carries fields such as
            // ids and media groups.
            entries.append(entries.length() == 0 ? "" : ",")
                    .append("{\"title\":{\"$t\":\"").append(names[i])
                    .append("\"},\"content\":{\"type\":\"image/png\",\"src\":\"http://")
                    .append(exchange.getRequestHeaders().getFirst("Host")).append("/album/").append(names[i])
                    .append("\"}}");
        }
        send(exchange, 200, "application/json",
                ("{\"feed\":{\"entry\":[" + entries + "]}}").getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
