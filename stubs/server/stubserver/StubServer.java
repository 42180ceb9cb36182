// Stand-in server for the taxi backend / geocoder / places / route services, for local runs and tests.
// This file: the HTTP side (routing, query parsing, JSON out) and the public API for tests.
// Run: java -cp <classes>:stubs/server:gson-2.10.1.jar stubserver.StubServer [port]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * POST / dispatches on the body's "action" (the taxi backend); GET /1.x/ (reverse geocode),
 * GET /maps/api/place/textsearch/json (place search) and GET /data-api/4.0/core/distance.json (route)
 * stand in for the map services. State is in memory and shared by every server started in this JVM.
 */
public final class StubServer {
    private StubServer() {}

    /** How long an order stays in each step: searching, driver on the way, trip (then it is done). Tests may shorten them. */
    public static volatile long searchMillis = 10_000;
    public static volatile long approachMillis = 10_000;
    public static volatile long rideMillis = 10_000;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Starts a server on 127.0.0.1 (port 0 = any free port); read the port from getAddress().getPort(). */
    public static HttpServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stubserver listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The SMS code last sent to this phone and not yet used (any formatting of the number), or null. */
    public static String codeFor(String phone) { return Backend.codeFor(phone); }

    /** Every "vote" body received, as parsed JSON (numbers are Doubles). */
    public static List<Map<String, Object>> votes() { return Backend.votes(); }

    /** Every accepted "feedback" body received, as parsed JSON. */
    public static List<Map<String, Object>> feedbacks() { return Backend.feedbacks(); }

    /** Forgets users, codes, cards, orders, history, votes and feedback. */
    public static void reset() { Backend.reset(); }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Object body = null;
            int status = 200;
            if (method.equals("POST") && path.equals("/")) {
                JsonElement json;
                try {
                    json = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json != null && json.isJsonObject()) body = Backend.handle(json.getAsJsonObject());
                else { status = 400; body = Backend.error("bad_json"); }
            } else if (method.equals("GET") && (path.equals("/1.x/") || path.equals("/1.x"))) {
                body = MapServices.geocode(q.get("geocode"));
            } else if (method.equals("GET") && path.equals("/maps/api/place/textsearch/json")) {
                body = MapServices.places(q.get("query"));
            } else if (method.equals("GET") && path.equals("/data-api/4.0/core/distance.json")) {
                body = MapServices.route(q.get("origin"), q.get("destination"), q.get("waypoints"));
                if (body == null) { status = 400; body = Backend.error("bad_points"); }
            }
            if (body == null) { status = 404; body = Backend.error("not_found"); }
            send(ex, status, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Backend.error("server_error"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
