/*
 * Stand-in for the app's backend server: a small HTTP server on a free loopback port that
 * answers exactly the endpoints the app calls (apiclients/* and RunnrRestApi), plus /v1/publish of
 * the kaleidoscope metrics library. Tests and the start command start it and set the system
 * property "dravevan.backend" to url(). Errors: 400 {"error","message"} (also for no session); 401 for an unknown session.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer other than 200: 400 carries an error code and message, 401 ends the session. */
    public static class Failure extends Exception {
        final int status;
        final String error;

        public Failure(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    public static class Request {
        public final String method, path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> params = new HashMap<>();
        public JSONObject body = new JSONObject();
        final Store store;

        Request(String method, String path, Store store) {
            this.method = method;
            this.path = path;
            this.store = store;
        }

        /** A value from the path, the query or the body, in that order. */
        public String get(String name) {
            if (params.containsKey(name)) return params.get(name);
            if (query.containsKey(name)) return query.get(name);
            return body.has(name) && !body.isNull(name) ? body.optString(name) : null;
        }

        /** The signed-in user; a 400 when the request carries no session, a 401 when it is not live. */
        public JSONObject user() throws Failure {
            String token = get("session_token");
            if (token == null || token.isEmpty() || token.equals("null")) throw new Failure(400, "AUTHORIZATION_REQUIRED", "Please sign in first");
            String phone = store.sessions.get(token);
            if (phone == null) throw new Failure(401, "AUTHORIZATION_FAILED", "You have been logged out");
            return store.users.get(phone);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public Backend() {
        UserApi.register(this);
        CatalogApi.register(this);
        OrderApi.register(this);
        on("POST", "/v1/publish", r -> {
            synchronized (store) {
                JSONArray events = r.body.optJSONArray("events");
                for (int i = 0; events != null && i < events.length(); i++) store.events.add(events.getJSONObject(i));
                if (events == null) store.events.add(r.body);
            }
            return new JSONObject().put("status", true);
        });
    }

    /** Registers a handler; ":name" path segments are read with Request.get. */
    public void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Starts on a free loopback port. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath().trim(), store);
            readQuery(exchange.getRequestURI().getRawQuery(), request.query);
            String text = read(exchange.getRequestBody()).trim();
            if (text.startsWith("{")) request.body = new JSONObject(text);
            Object result = dispatch(request);
            answer = String.valueOf(result);
        } catch (Failure f) {
            status = f.status;
            answer = jsonError(f.error, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
            answer = jsonError("UNKNOWN_ERROR", "Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Request request) throws Exception {
        String[] parts = request.path.replaceAll("/+$", "").split("/");
        for (Route route : routes) {
            if (!route.method.equals(request.method) || route.parts.length != parts.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (route.parts[i].startsWith(":")) params.put(route.parts[i].substring(1), URLDecoder.decode(parts[i], "UTF-8"));
                else match = route.parts[i].equals(parts[i]);
            }
            if (match) {
                request.params.putAll(params);
                synchronized (store) {
                    return route.handler.handle(request);
                }
            }
        }
        throw new Failure(404, "NOT_FOUND", "No such endpoint: " + request.method + " " + request.path);
    }

    static String jsonError(String error, String message) {
        try {
            return new JSONObject().put("error", error).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
