package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP half: POSTs of signed JSON under /v1/<path>, answered with JSON {code, msg, ...}.
 * Each request's signature is checked (Signer) before its route runs: with the session's secret
 * key when it names a session, else with one of the secrets the app signs with when it has none.
 * A session the server doesn't know answers code 20 (HDData.OVERDUE_SESSION).
 */
public class HttpApi {
    public static final int CODE_OK = 0;
    public static final int CODE_OVERDUE_SESSION = 20;
    public static final int CODE_BAD_SIGN = 9001;
    public static final int CODE_BAD_PARAM = 9003;
    public static final int CODE_BAD_CAPTCHA = 9005;
    public static final int CODE_NO_USER = 9006;
    public static final int CODE_NO_ROUTE = 9404;

    public static final String PREFIX = "/v1/";

    public interface Handler {
        JsonObject handle(Call call) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters as the strings that were signed, and who sent it. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final Store.Session session;
        public final Store.User user;

        Call(String path, Map<String, String> params, Store.Session session, Store.User user) {
            this.path = path;
            this.params = params;
            this.session = session;
            this.user = user;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String required(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(CODE_BAD_PARAM, "missing " + name);
            }
            return v;
        }

        public long longParam(String name, long def) throws ApiError {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(CODE_BAD_PARAM, "bad " + name);
            }
        }
    }

    private static class Route {
        boolean needsSession;
        Handler handler;
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    /** Plain GET handlers (files) under /v1/<prefix>, added before start. */
    private final Map<String, HttpHandler> fileRoutes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public HttpApi(Store store) {
        this.store = store;
    }

    /** Adds a route; needsSession routes answer code 20 to a call without a valid session. */
    public void route(String path, boolean needsSession, Handler handler) {
        Route r = new Route();
        r.needsSession = needsSession;
        r.handler = handler;
        routes.put(path, r);
    }

    /** Serves GETs under /v1/<prefix> (e.g. "res/") with the handler instead of the JSON routes. */
    public void files(String prefix, HttpHandler handler) {
        fileRoutes.put(prefix, handler);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        for (Map.Entry<String, HttpHandler> e : fileRoutes.entrySet()) {
            server.createContext(PREFIX + e.getKey(), e.getValue());
        }
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            answer = dispatch(path, Uploads.isMultipart(contentType)
                    ? Uploads.read(contentType, exchange.getRequestBody()) : readBody(exchange.getRequestBody()));
        } catch (ApiError e) {
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(CODE_BAD_PARAM, String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Checks the signature and session, then runs the path's route. */
    public JsonObject dispatch(String path, String body) throws ApiError {
        Map<String, String> params = parseParams(body);
        Route route = routes.get(path);
        if (route == null) {
            throw new ApiError(CODE_NO_ROUTE, "no such api: " + path);
        }

        String token = params.get("session");
        Store.Session session = null;
        List<String> secrets = new ArrayList<>();
        synchronized (store) {
            if (token != null) {
                session = store.session(token);
                if (session == null) {
                    throw new ApiError(CODE_OVERDUE_SESSION, "session expired");
                }
                secrets.add(session.secretKey);
            } else {
                secrets.add(Store.SIGN_SECRET);
                secrets.add(Store.DEFAULT_SECRET);
                secrets.addAll(store.issuedSecrets);
            }
        }
        checkSignature(params, secrets);
        if (route.needsSession && session == null) {
            throw new ApiError(CODE_OVERDUE_SESSION, "not logged in");
        }
        Store.User user = session != null ? store.users.get(session.uid) : null;
        JsonObject answer = route.handler.handle(new Call(path, params, session, user));
        if (!answer.has("code")) {
            answer.addProperty("code", CODE_OK);
        }
        if (!answer.has("msg")) {
            answer.addProperty("msg", "");
        }
        return answer;
    }

    /**
     * Rebuilds the list the app signed: apikey, timestamp, cinfo, session, then the call's own
     * parameters in a HashMap's order (the app's callers pass HashMaps).
     */
    private void checkSignature(Map<String, String> params, List<String> secrets) throws ApiError {
        String sig = params.get("sig");
        if (sig == null || !Store.API_KEY.equals(params.get("apikey"))) {
            throw new ApiError(CODE_BAD_SIGN, "sign error");
        }
        List<String[]> signed = new ArrayList<>();
        Map<String, String> rest = new HashMap<>();
        for (String key : new String[]{"apikey", "timestamp", "cinfo", "session"}) {
            if (params.containsKey(key)) {
                signed.add(new String[]{key, params.get(key)});
            }
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            if (!key.equals("sig") && !key.equals("apikey") && !key.equals("timestamp")
                    && !key.equals("cinfo") && !key.equals("session")) {
                rest.put(key, e.getValue());
            }
        }
        signed.addAll(Signer.pairs(rest));
        for (String secret : secrets) {
            if (sig.equals(Signer.sign(signed, secret))) {
                return;
            }
        }
        throw new ApiError(CODE_BAD_SIGN, "sign error");
    }

    /** Each top-level JSON value as the text the app appended when signing. */
    static Map<String, String> parseParams(String body) throws ApiError {
        Map<String, String> params = new LinkedHashMap<>();
        if (body == null || body.trim().isEmpty()) {
            return params;
        }
        JsonElement root;
        try {
            root = new JsonParser().parse(body);
        } catch (RuntimeException e) {
            throw new ApiError(CODE_BAD_PARAM, "bad json");
        }
        if (!root.isJsonObject()) {
            throw new ApiError(CODE_BAD_PARAM, "bad json");
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return params;
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_OK);
        o.addProperty("msg", "");
        return o;
    }

    public static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
