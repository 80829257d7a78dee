/*
 * Stand-in for the app's content server (its API can't be had): a small HTTP server on 127.0.0.1,
 * started in-process by the tests and the launcher run, serving the API paths of config.json from
 * the data files in stubs/data. Each area registers its routes in its own <Area>Api class.
 */
package com.zenbefen.android.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {

    public interface Handler {
        String handle(Request r) throws Exception;
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String token() {
            String t = params.get("access_token");
            return t == null ? "" : t;
        }

        public int offset() {
            return num("offset", 0);
        }

        public int count() {
            return num("count", 20);
        }

        private int num(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final File DATA = new File("stubs/data");

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JSONObject> data = new HashMap<>();

    private ContentServer() throws IOException {
        File[] files = DATA.listFiles((dir, name) -> name.endsWith(".json"));
        for (File f : files) {
            data.put(f.getName().replace(".json", ""), JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
    }

    public static ContentServer start() {
        try {
            ContentServer s = new ContentServer();
            JournalismApi.register(s);
            NewsApi.register(s);
            ActivityPutApi.register(s);
            NewRoadApi.register(s);
            MixMediaApi.register(s);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public JSONObject data(String fileName) {
        return data.get(fileName);
    }

    /** The first row whose key has this value, or null. */
    static JSONObject find(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The rows from offset, at most count of them, as JSON text. */
    public String page(JSONArray rows, Request r) {
        int from = Math.min(r.offset(), rows.size());
        return JSON.toJSONString(rows.subList(from, Math.min(from + r.count(), rows.size())), SerializerFeature.DisableCircularReferenceDetect);
    }

    /** The server's error object. */
    public static String error(String code, String text) {
        JSONObject o = new JSONObject();
        o.put("ErrorCode", code);
        o.put("ErrorText", text);
        return o.toJSONString();
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        File img = new File(DATA, path);
        if (path.startsWith("img/") && img.isFile()) {
            body = Files.readAllBytes(img.toPath());
            type = "image/png";
        } else {
            Request r = new Request(path);
            parse(ex.getRequestURI().getRawQuery(), r.params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
            Handler h = routes.get(path);
            String text;
            if (h == null) {
                status = 404;
                text = error("404", "no such path: " + path);
            } else {
                try {
                    text = h.handle(r);
                } catch (Exception e) {
                    status = 500;
                    text = error("500", String.valueOf(e));
                }
            }
            body = text.replace("{host}", url()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
