// Stand-in for the app's backend API (the real server can't be had here):
// serves the data in stubs/server/api-data.json on localhost; see README.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class ApiServer {
    public final JsonObject data = new JsonObject();
    public final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private ExecutorService pool;
    // The size of a list's page 1 (data_scene "0"); its pages 2, 3, ... (data_scene "1") follow it.
    private static final long FIRST_PAGE = 6;

    // A code-0 answer, with its HTTP status.
    @SuppressWarnings("serial")
    private static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg, null, false, false); this.status = status; }
    }

    public ApiServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public ApiServer start() {
        try {
            String text = Files.readString(Path.of("stubs/server/api-data.json"));
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) {
        System.out.println(new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start().url());
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        int status = 200;
        try {
            JsonElement d = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
            out.addProperty("code", 1);
            out.addProperty("message", "ok");
            out.add("data", d == null ? JsonNull.INSTANCE : d);
        } catch (RuntimeException e) {
            Fail f = e instanceof Fail ? (Fail) e : new Fail(500, "error: " + e);
            status = f.status;
            out.addProperty("code", 0);
            out.addProperty("message", f.getMessage());
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8); // toString keeps "data":null
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private JsonElement route(String path, Map<String, String> q) {
        JsonObject r = new JsonObject();
        switch (path) {
            case "/api/config":
                return data.get("config");
            case "/api/book/data":
                r.add("list", data.get("book_categories"));
                r.add("ad_item_config", data.get("book_ad"));
                return r;
            case "/api/book/list":
                r.add("list", page(arr("books"), q));
                return r;
            case "/api/cartoon/index":
                r.add("list", slice(arr("cartoon_sections"), 0, q.containsKey("page_size") ? num(q, "page_size") : 1L << 40));
                r.add("ad_item_config", data.get("cartoon_ad"));
                return r;
            case "/api/cartoon/scene":
                r.add("list", q.containsKey("scene") ? where(arr("cartoons"), "scene", q.get("scene")) : arr("cartoons"));
                r.add("ad_item_config", data.get("cartoon_ad"));
                return r;
            case "/api/cartoon/list":
                r.add("list", page(arr("cartoons"), q));
                return r;
            case "/api/apps": {
                String t = q.get("target_id");
                if (t == null || t.isEmpty()) throw new Fail(200, "bad target_id");
                r.add("list", page(where(arr("apps"), "target_id", t), q));
                return r;
            }
            case "/api/apps/recommend":
                r.add("list", data.get("recommends"));
                return r;
            case "/api/ad/report":
                report(q);
                return null;
            default:
                throw new Fail(404, "not found");
        }
    }

    private void report(Map<String, String> q) {
        JsonObject o;
        try {
            o = JsonParser.parseString(q.get("data")).getAsJsonObject();
        } catch (RuntimeException e) { // absent, not JSON, not an object
            throw new Fail(200, "bad data");
        }
        if (!o.has("ad_code")) throw new Fail(200, "bad data");
        if (q.containsKey("timestamp")) o.addProperty("timestamp", q.get("timestamp"));
        reports.add(o);
    }

    private JsonArray arr(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray where(JsonArray a, String key, String value) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) {
            JsonElement v = e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
            if (v != null && v.isJsonPrimitive() && value.equals(v.getAsString())) r.add(e);
        }
        return r;
    }

    private static JsonArray page(JsonArray a, Map<String, String> q) {
        long page = q.containsKey("page") ? num(q, "page") : 1;
        long size = q.containsKey("page_size") ? num(q, "page_size") : 10;
        return slice(a, "1".equals(q.get("data_scene")) ? FIRST_PAGE + (page - 2) * size : (page - 1) * size, size);
    }

    private static JsonArray slice(JsonArray a, long from, long count) {
        JsonArray r = new JsonArray();
        for (long i = from; i < a.size() && i < from + count; i++) r.add(a.get((int) i));
        return r;
    }

    // A positive whole number (capped at 1e9, so no overflow), else "bad <name>".
    private static long num(Map<String, String> q, String name) {
        String s = q.get(name).replaceFirst("^0+(?=.)", "");
        if (!s.matches("[0-9]+") || s.equals("0")) throw new Fail(200, "bad " + name);
        return s.length() > 9 ? 1_000_000_000 : Long.parseLong(s);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) { // raw, so each value is decoded once
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
