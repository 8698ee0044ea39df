// Stand-in for the app's HTTP API server: a small HTTP server on 127.0.0.1 that hands each path to a route and wraps the reply in the {code, message, data} envelope the app's parsers read.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** One endpoint: reads the call and returns the reply's data (or a {@link Raw} body, or a file's bytes). */
    public interface Route {
        Object handle(Call call) throws ApiException;
    }

    /** A reply sent as it is, without the envelope (files such as the server config). */
    public static final class Raw {
        public final String body;

        public Raw(String body) {
            this.body = body;
        }
    }

    /** A failed call: the envelope carries this code and message and no data. */
    public static final class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path, headers and every parameter it sent (query, form fields or JSON body). */
    public static final class Call {
        public final String path;
        public final String method;
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        public final JSONObject params = new JSONObject();
        /** The JSON body when it is not an object (a bare array). */
        public Object body;
        /** The body as sent. */
        public byte[] bytes = new byte[0];

        Call(String path, String method) {
            this.path = path;
            this.method = method;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String string(String name) {
            return params.getString(name);
        }

        public Long number(String name) {
            Object v = params.get(name);
            if (v == null || "".equals(v)) return null;
            return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the base address the app is pointed at. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            Call call = read(exchange);
            Route route = routes.get(call.path);
            if (route == null) {
                status = 404;
                System.out.println("[LocalBackend] no route for " + call.path);
                body = envelope(404, "no such path: " + call.path, null);
            } else {
                Object data = route.handle(call);
                if (data instanceof byte[]) {
                    sendFile(exchange, (byte[]) data);
                    return;
                }
                body = data instanceof Raw ? ((Raw) data).body : envelope(0, "success", data == null ? new JSONObject() : data);
            }
        } catch (ApiException e) {
            body = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = envelope(500, String.valueOf(e), null);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.getResponseHeaders().add("timestamp", String.valueOf(System.currentTimeMillis()));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file's bytes as they are (a GET of an uploaded file). */
    private static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(int code, String message, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("message", message);
        json.put("data", data);
        return JSON.toJSONString(json, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange.getRequestURI().getPath(), exchange.getRequestMethod());
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        putForm(call.params, exchange.getRequestURI().getRawQuery());
        call.bytes = readAll(exchange.getRequestBody());
        String text = new String(call.bytes, StandardCharsets.UTF_8);
        String type = String.valueOf(call.header("Content-Type"));
        if (!text.isEmpty()) {
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                Object json = JSON.parse(text);
                if (json instanceof JSONObject) call.params.putAll((JSONObject) json);
                else call.body = json;
            } else if (type.contains("form") || "null".equals(type)) {
                putForm(call.params, text);
            }
        }
        return call;
    }

    private static void putForm(JSONObject params, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
