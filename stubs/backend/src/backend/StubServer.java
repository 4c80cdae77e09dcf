// Stands in for the training server: a small HTTP server on 127.0.0.1 serving the ApiService endpoints and the media
// files that lessons link to.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Each start loads data.json afresh, so every instance starts from the same state; changes stay in memory.
 */
public class StubServer {

    private final HttpServer server;
    private final Endpoints endpoints;

    private StubServer(HttpServer server, Endpoints endpoints) {
        this.server = server;
        this.endpoints = endpoints;
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free port.
     */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        JsonObject data = new JsonParser().parse(new String(read("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        StubServer stub = new StubServer(http, new Endpoints(data));
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The live data of this instance (users with their finished lessons, bookmarks, attempts; comments; feedback).
     */
    public JsonObject data() {
        return endpoints.data;
    }

    /**
     * The version check_update_apk answers; the data file holds the app's versionName "1.0".
     */
    public void setVersion(String version) {
        endpoints.data.addProperty("version", version);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] answer;
        try {
            if (path.startsWith("media/")) {
                // Any method.
                answer = read(path);
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf"
                        : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                if (answer == null) {
                    status = 404;
                    type = "text/plain";
                    answer = "Not found".getBytes(StandardCharsets.UTF_8);
                }
            } else if (!Endpoints.METHODS.containsKey(path)) {
                status = 404;
                type = "text/plain";
                answer = "Not found".getBytes(StandardCharsets.UTF_8);
            } else if (!Endpoints.METHODS.get(path).equals(exchange.getRequestMethod())) {
                status = 405;
                type = "text/plain";
                answer = "Method not allowed".getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                JsonObject json = endpoints.call(path, exchange.getRequestHeaders().getFirst("Authorization"), params);
                answer = json.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain";
            answer = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * A file of the data folder: the test class path copy under backend/, else stubs/backend/data when run from the
     * project folder. Null when missing.
     */
    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/backend/" + name)) {
            if (in != null) {
                return in.readAllBytes();
            }
        }
        Path file = Paths.get("stubs/backend/data", name);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }
}
