package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's API servers (every base URL of AppSettings: api, manga, club, log,
 * ads, sub-account, pay) on loopback. Each part of the app adds its paths in a class
 * apiserver.&lt;Part&gt;Routes with a static register(ApiServer) method, and its data in
 * apiserver/&lt;part&gt;.json on the class path. A path is matched without the base URL's own path.
 */
public class ApiServer {
    private static final String[] PARTS = {"Core", "Storage", "Browse", "Reader", "Novels", "Account", "Community", "Ads"};
    private static ApiServer running;

    /** One request: its path (no leading slash), query and form parameters, and body. */
    public static class Request {
        public String path;
        public String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public Map<String, java.util.List<String>> headers;

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String orElse) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? orElse : value;
        }

        public int intParam(String name, int orElse) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return orElse;
            }
        }
    }

    /** A path's work: returns a bean or map sent as JSON, a String sent as it is (as a page if it starts with "<"), or byte[] sent as an image. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> data = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts one server for the JVM on a free loopback port, or returns the one running. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            ApiServer api = new ApiServer();
            for (String part : PARTS) {
                try {
                    Class.forName("apiserver." + part + "Routes").getMethod("register", ApiServer.class).invoke(null, api);
                } catch (ClassNotFoundException notYet) {
                    // that part has no paths yet
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            }
            api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            api.server.createContext("/", api::serve);
            api.server.setExecutor(Executors.newCachedThreadPool());
            api.server.start();
            running = api;
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The part's data file apiserver/&lt;part&gt;.json, read once and kept (and changed) in memory. */
    public JSONObject data(String part) {
        return data.computeIfAbsent(part, p -> {
            try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/" + p + ".json")) {
                return in == null ? new JSONObject() : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.headers = exchange.getRequestHeaders();
        String path = exchange.getRequestURI().getPath();
        request.path = path.startsWith("/") ? path.substring(1) : path;
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            request.body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(request.body, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                JSON.parseObject(body).forEach((key, value) -> request.params.putIfAbsent(key, value == null ? null : String.valueOf(value)));
            } catch (RuntimeException notJson) {
                // the route reads the body itself
            }
        } else if (type == null || type.contains("x-www-form-urlencoded")) {
            parse(body, request.params);
        }
        Route route = match(request.path);
        int status = 200;
        Object result;
        try {
            result = route == null ? null : route.handle(request);
            if (route == null) {
                status = 404;
                result = "{\"status\":404,\"msg\":\"no such path\"}";
            }
        } catch (Exception e) {
            status = 500;
            result = JSON.toJSONString(Map.of("status", 500, "msg", String.valueOf(e)));
        }
        byte[] bytes;
        if (result instanceof byte[]) {
            bytes = (byte[]) result;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            bytes = (result instanceof String ? (String) result : JSON.toJSONString(result)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", String.valueOf(result).startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The route of the longest registered path that the request's path ends with (the base URL may add a prefix). */
    private Route match(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (path.endsWith("/" + key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A small solid PNG, the placeholder for every image the server hands out. */
    public static byte[] placeholderPng(int width, int height, int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
