/*
 * Stand-in for the app's back-end server (not the real one, which can't be had here): a small HTTP
 * server on the JDK's own HttpServer that answers every request the app's Repository makes, from
 * in-memory state that seed.json fills at start and that each request changes.
 * Run on its own: java -cp <classes> backend.BackendServer [port]   (default 8086)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** One request: its form fields (body and query string) and the session it belongs to. */
    public final class Request {
        private final Map<String, String> fields;
        private final String guid;

        Request(Map<String, String> fields, String guid) {
            this.fields = fields;
            this.guid = guid;
        }

        public String field(String name) {
            return fields.get(name);
        }

        public JsonObject state() {
            return state;
        }

        /** The user name of the request's session. */
        public String user() {
            return sessions.get(guid);
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> openRoutes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private JsonObject state;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        reset();
        AccountRoutes.register(this);
        BidRoutes.register(this);
        StoreRoutes.register(this);
        ShopRoutes.register(this);
        DiscountRoutes.register(this);
        OrderRoutes.register(this);
        TrackRoutes.register(this, http);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("backend stand-in at " + server.url());
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed and ends every session. */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
    }

    /** A route that needs a signed-in session; gives back the one it replaces. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** A route that answers without a session (login). */
    public void openRoute(String path, Handler handler) {
        openRoutes.put(path, handler);
    }

    public synchronized String newSession(String userName) {
        String guid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(guid, userName);
        return guid;
    }

    /** Ends a session, as the server does when it expires. */
    public synchronized void endSession(String guid) {
        sessions.remove(guid);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("isSuccess", true);
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("isSuccess", false);
        reply.put("message", message);
        return reply;
    }

    /** The element of array {@code list} whose {@code key} is {@code value}, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> fields = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), fields);
        }
        String guid = exchange.getRequestHeaders().getFirst("guid");
        Handler handler = openRoutes.get(path);
        int status = 200;
        Object reply;
        if (handler == null && (handler = routes.get(path)) != null && !sessions.containsKey(guid)) {
            status = 401;
            reply = fail("登录已过期，请重新登录");
        } else if (handler == null) {
            status = 404;
            reply = fail("no such path: " + path);
        } else {
            try {
                reply = handler.handle(new Request(fields, guid));
            } catch (Exception e) {
                status = 500;
                reply = fail(String.valueOf(e));
            }
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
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
}
