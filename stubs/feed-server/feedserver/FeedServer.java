// Stands in for the app's feed server, which cannot be had here: serves a JSON data file to
// SyncTask and takes the e-mails of ApiService.register.
package feedserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GET /articles?date=N and /relatedApps?date=N answer {"data":[...]} with the items of the data
 * file ({"articles":[...], "relatedApps":[...]}) dated after N; the file is read on each request.
 * POST /register keeps the form field email. Every request needs the key in X-Authorization.
 */
public class FeedServer {

    /** The e-mails registered so far. */
    public final List<String> registered = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final String key;
    private final File data;

    public FeedServer(int port, String key, File data) throws IOException {
        this.key = key;
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/articles", exchange -> list(exchange, "articles", "publishDate"));
        server.createContext("/relatedApps", exchange -> list(exchange, "relatedApps", "lastUpdate"));
        server.createContext("/register", this::register);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange, String kind, String dateField) throws IOException {
        if (!authorized(exchange)) return;
        String query = exchange.getRequestURI().getQuery();
        long date = Long.parseLong(field(query == null ? "" : query, "date", "0"));
        String feed = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        JsonArray items = new JsonArray();
        for (JsonElement item : new JsonParser().parse(feed).getAsJsonObject().getAsJsonArray(kind)) {
            if (item.getAsJsonObject().get(dateField).getAsLong() > date) {
                items.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", items);
        send(exchange, 200, body.toString());
    }

    private void register(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) return;
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String email = field(form, "email", "");
        if (email.isEmpty()) {
            send(exchange, 400, "{}");
            return;
        }
        registered.add(email);
        send(exchange, 200, "{}");
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        if (key.equals(exchange.getRequestHeaders().getFirst("X-Authorization"))) return true;
        send(exchange, 401, "{}");
        return false;
    }

    private static String field(String form, String name, String missing) {
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return missing;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
