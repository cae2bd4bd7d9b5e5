/*
 * STAND-IN for the company backend that the app's HTTP clients call (device binding, the order
 * list, order lookup and the rental service). It is not the real backend: a small in-memory server
 * on the JDK's com.sun.net.httpserver, seeded from stubs/backend/data.json and from what the app
 * sends it. Every reply is the envelope {code, message, data}; code 0 means success.
 * Start: mvn -q test-compile exec:java [-Dexec.args=PORT] (port 8080 by default).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** One request: the query and form fields together, and the raw body for multipart. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public byte[] body;
        public String contentType;

        public String get(String name) {
            return params.get(name);
        }

        public long getLong(String name) {
            return Long.parseLong(params.get(name));
        }

        public double getDouble(String name) {
            return Double.parseDouble(params.get(name));
        }
    }

    /** Answers one path; the returned object is the envelope's data. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** A refused request: its code and message go back in the envelope. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();
    public final JsonObject seed;
    /** Push client ids by phone, as bound. */
    public final Map<String, String> cids = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/backend/data.json"))) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        route("/api/member/bindDevice", this::bindDevice);
        route("/api/member/orders", r -> filter(seed.getAsJsonArray("orders"),
                "phone", r.get("phone"), "serviceType", r.get("serviceType")));
        for (String path : new String[]{"/api/daijia/findOne", "/api/zhuanche/findOne",
                "/api/freight/findByOrderId", "/api/errand/v2/orders/findOne"}) {
            route(path, r -> {
                List<JsonObject> found = filter(seed.getAsJsonArray("orders"), "id", r.get("orderId"));
                if (found.isEmpty()) {
                    throw new ApiError(404, "订单不存在");
                }
                return found.get(0);
            });
        }
        new RentalRoutes(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The records of a seeded list whose fields equal the given name/value pairs; null values match all. */
    public static List<JsonObject> filter(Iterable<JsonElement> records, String... pairs) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement value = record.get(pairs[i]);
                if (pairs[i + 1] != null && (value == null || !value.getAsString().equals(pairs[i + 1]))) {
                    match = false;
                }
            }
            if (match) {
                found.add(record);
            }
        }
        return found;
    }

    /** The signature the app sends: MD5 over the entries sorted by key, joined as k=v&amp;k=v. */
    static String sign(Map<String, String> entries) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(entries).entrySet()) {
            joined.append(joined.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object bindDevice(Request r) throws ApiError {
        Map<String, String> signed = new HashMap<>();
        for (String name : new String[]{"phone", "deviceType", "cid", "appKey", "timestamp"}) {
            signed.put(name, r.get(name) == null ? "" : r.get(name));
        }
        if (!sign(signed).equals(r.get("token"))) {
            throw new ApiError(401, "签名错误");
        }
        if (signed.get("phone").isEmpty()) {
            throw new ApiError(400, "手机号为空");
        }
        cids.put(signed.get("phone"), signed.get("cid"));
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        request.body = exchange.getRequestBody().readAllBytes();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        Route route = routes.get(exchange.getRequestURI().getPath());
        try {
            if (route == null) {
                throw new ApiError(404, "no such path");
            }
            Object data = route.handle(request);
            reply.put("code", 0);
            reply.put("message", "ok");
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", 400);
            reply.put("message", "bad request: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port());
    }
}
