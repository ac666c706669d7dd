// Stand-in for the app's backend (AppKeys.HOST, H5HOST), which is not served: a small working server (JDK HttpServer + Gson).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

/** HTTP plumbing: routes, request reading, the {code,message,data} envelope. */
public class StubServer {
    interface Handler { Object run(Req r) throws Exception; }

    /** A business answer other than 200000: codes 200600..200800 carry a message; 200612 carries data too. */
    static class ApiError extends RuntimeException {
        final int code; final Object data;
        ApiError(int code, String msg) { this(code, msg, null); }
        ApiError(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    /** A non-JSON answer (HTML page, image, file). */
    static class Raw {
        final String type; final byte[] bytes;
        Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Set<String> URLS = new HashSet<>(Arrays.asList("cover", "avatar", "target", "targetUrl", "images",
            "sourceCover", "video", "fromUserAvatar", "toUserAvatar"));

    final HttpServer http;
    final Store st;
    final String base;
    private final List<Object[]> routes = new ArrayList<>();

    private StubServer(int port, String dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        st = new Store(dataFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        new SystemApi(this); new ContentApi(this); new TribuneApi(this); new UserApi(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static StubServer start(int port, String dataFile) throws IOException { return new StubServer(port, dataFile); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }
    public Store store() { return st; }
    public String smsCode(String mobile) { synchronized (st) { return st.sms.get(mobile); } }
    public String captchaCode(String mobile) { synchronized (st) { return st.captcha.get(mobile); } }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("stub.port", 8080), System.getProperty("stub.data", "stubs/server/data.json"));
        System.out.println("stub server listening on " + s.base);
    }

    /** Registers a handler; path segments in braces are variables. Earlier routes win. */
    void on(String verb, String path, Handler h) { routes.add(new Object[]{verb, path.substring(1).split("/"), h}); }

    private void serve(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            Req r = new Req(this, x);
            Handler h = null;
            for (Object[] rt : routes) if (rt[0].equals(r.verb) && r.match((String[]) rt[1])) { h = (Handler) rt[2]; break; }
            if (h == null) {
                status = 404;
                out = "{\"status\":404,\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object res;
                int code = 200000; String msg = "ok";
                try {
                    synchronized (st) { res = h.run(r); }
                } catch (ApiError e) { code = e.code; msg = e.getMessage(); res = e.data; }
                if (res instanceof Raw) { type = ((Raw) res).type; out = ((Raw) res).bytes; }
                else {
                    JsonObject env = new JsonObject();
                    env.addProperty("code", code);
                    env.addProperty("message", msg);
                    env.add("data", fix(res instanceof JsonElement ? ((JsonElement) res).deepCopy() : G.toJsonTree(res), ""));
                    out = G.toJson(env).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"status\":500,\"message\":" + G.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length);
        try (OutputStream o = x.getResponseBody()) { o.write(out); }
    }

    /** Data keeps links as server paths ("/img/a.png"); answers carry them as full URLs on this server. */
    private JsonElement fix(JsonElement e, String key) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(fix(en.getValue(), en.getKey()));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int k = 0; k < a.size(); k++) a.set(k, fix(a.get(k), key)); }
        else if (e.isJsonPrimitive() && URLS.contains(key) && e.getAsString().startsWith("/")) return new JsonPrimitive(base + e.getAsString());
        return e;
    }

    /** One request: path variables, query, JSON body (or raw bytes), and the user of the token header. */
    static class Req {
        final String verb, path, token;
        final Map<String, String> pv = new HashMap<>(), q = new HashMap<>();
        final Headers headers;
        JsonObject body;
        byte[] raw;
        final StubServer s;

        Req(StubServer s, HttpExchange x) throws IOException {
            this.s = s;
            verb = x.getRequestMethod();
            URI u = x.getRequestURI();
            path = u.getPath();
            headers = x.getRequestHeaders();
            String t = headers.getFirst("token");
            token = t == null ? "" : t;
            if (u.getRawQuery() != null) for (String kv : u.getRawQuery().split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            try (InputStream in = x.getRequestBody()) { raw = in.readAllBytes(); }
            String ct = headers.getFirst("Content-Type");
            if (raw.length > 0 && (ct == null || !ct.startsWith("multipart"))) {
                try {
                    JsonElement e = G.fromJson(new String(raw, StandardCharsets.UTF_8), JsonElement.class);
                    if (e != null && e.isJsonObject()) body = e.getAsJsonObject();
                } catch (JsonParseException ignored) { }
            }
        }

        private static String dec(String v) { return URLDecoder.decode(v, StandardCharsets.UTF_8); }

        boolean match(String[] parts) {
            String[] seg = path.substring(1).split("/");
            if (seg.length != parts.length) return false;
            Map<String, String> m = new HashMap<>();
            for (int k = 0; k < seg.length; k++) {
                if (parts[k].startsWith("{")) m.put(parts[k].substring(1, parts[k].length() - 1), dec(seg[k]));
                else if (!parts[k].equals(seg[k])) return false;
            }
            pv.putAll(m);
            return true;
        }

        /** A parameter from the path, else the query, else the JSON body. */
        String s(String k) {
            String v = pv.get(k);
            if (v == null) v = q.get(k);
            if (v == null && body != null && body.has(k) && !body.get(k).isJsonNull()) {
                JsonElement e = body.get(k);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        String str(String k) { String v = s(k); return v == null ? "" : v.trim(); }

        long l(String k) {
            try { return new BigDecimal(str(k)).longValue(); } catch (NumberFormatException e) { return 0; }
        }

        int i(String k) { return (int) l(k); }

        JsonArray arr(String k) {
            JsonElement e = body == null ? null : body.get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        /** The user of the token header, or null. */
        JsonObject user() { return s.st.userByToken(token); }

        /** The user of the token header; answers 200603 when there is none. */
        JsonObject me() {
            JsonObject u = user();
            if (u == null) throw new ApiError(200603, "登录已失效，请重新登录");
            return u;
        }
    }
}
