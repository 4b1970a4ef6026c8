/*
 * Stand-in for the app's HTTP backend, which cannot be had here (see README, "Stand-ins").
 * JDK HttpServer + Gson on localhost. Every answer is HTTP 200 with {"ResultCode","Message","Data"}:
 * 1000 ok, 1009 missing or bad token, 2001 balance too low. Routes are keyed by the app's own
 * ApiUrls constant names (Routes.java), so the paths are whatever ApiUrls builds from its base URL.
 * Data lives in memory (Store.java), loaded from seed.json beside this file.
 * Uploaded files are kept too, and served back (GET) at the addresses the upload routes answer with.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final int OK = 1000, RELOGIN = 1009, BALANCE_LOW = 2001, FAIL = 2000;

    /** one request: merged parameters (case-insensitive), the JSON body if any, the signed-in user, uploaded files' bytes */
    public static class Req {
        public final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final List<byte[]> files = new ArrayList<>();
        public JsonElement json;
        public JsonObject me;
        public String tail = "";

        public String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null) return v;
            }
            return "";
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** a route's answer */
    public static class Res {
        public final int code;
        public final String message;
        public final Object data;

        public Res(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    public interface Handler {
        Res handle(Req req);
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    /** uploaded files' bytes by path, served back (GET) */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        new Routes(this, store).register();
    }

    /** starts on the given port (0 = a free one) with the seed data */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, Store.load());
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** the base URL the app's ApiUrls setting should get */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** path (without host) -> handler; guest = answers without a token */
    void route(String path, boolean guest, Handler h) {
        routes.put(path.toLowerCase(), h);
        open.put(path.toLowerCase(), guest);
    }

    /** the handler of an ApiUrls constant, for a route that does another's work */
    Handler handler(String constant) {
        return routes.get(Routes.path(constant).toLowerCase());
    }

    /** keeps an uploaded file at path (relative to baseUrl()); its address */
    String keep(String path, byte[] bytes) {
        uploads.put("/" + path.toLowerCase(), bytes);
        return baseUrl() + path;
    }

    /** a path that takes an id after it (e.g. Share/Count/{id}) */
    void prefixRoute(String path, Handler h) {
        prefixRoutes.put(path.toLowerCase(), h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        String path = ex.getRequestURI().getRawPath().toLowerCase();
        Res res;
        byte[] upload = "GET".equals(ex.getRequestMethod()) ? uploads.get(path) : null;
        if (upload != null) {
            ex.sendResponseHeaders(200, upload.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(upload);
            }
            return;
        }
        try {
            readQuery(ex.getRequestURI().getRawQuery(), req);
            readBody(ex, req);
            Handler h = routes.get(path);
            boolean guest = Boolean.TRUE.equals(open.get(path));
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        h = e.getValue();
                        req.tail = path.substring(e.getKey().length());
                        guest = true;
                    }
                }
            }
            String token = ex.getRequestHeaders().getFirst("token");
            req.me = store.userByToken(token);
            if (h == null) {
                res = new Res(404, "no such route: " + path, null);
            } else if (!guest && req.me == null) {
                res = new Res(RELOGIN, "请重新登录", null);
            } else {
                res = h.handle(req);
            }
        } catch (RuntimeException e) {
            res = new Res(FAIL, String.valueOf(e.getMessage()), null);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ResultCode", res.code);
        out.addProperty("Message", res.code == OK ? "OK" : res.message);
        if (res.data != null) {
            out.add("Data", res.data instanceof JsonElement ? (JsonElement) res.data : gson.toJsonTree(res.data));
        }
        if (res.code != OK && res.code != RELOGIN) {
            out.addProperty("ResultMessage", res.message);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void readQuery(String raw, Req req) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.p.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // 客户端未编码的原始值
        }
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.contains("multipart/")) {
            readMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), req); // the boundary keeps its case
        } else if (type.contains("json") || body[0] == '{' || body[0] == '[') {
            req.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (req.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) req.p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            readQuery(new String(body, StandardCharsets.UTF_8), req);
        }
    }

    /** text parts become parameters; file parts are counted under "files", their bytes kept in req.files */
    private static void readMultipart(byte[] body, String type, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int files = 0;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                files++;
                req.files.add(value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        req.p.put("files", String.valueOf(files));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Res ok(Object data) {
        return new Res(OK, "OK", data);
    }

    static Res fail(int code, String message) {
        return new Res(code, message, null);
    }

    static JsonArray array() {
        return new JsonArray();
    }

    /** java -cp ... backend.BackendServer [port] : runs until killed */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + server.baseUrl());
    }
}
