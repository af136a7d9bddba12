package com.jalrodex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend: the ~20 placeholder hosts of src/main/java, the Qupai licence server,
 * api.weibo.com and Qiniu's upload hosts, all mapped to 127.0.0.1 by stubs/hosts. One HTTP and one HTTPS
 * server answer the same route table (path -> Handler) from the in-memory Store; one thread runs every
 * handler, so handlers need no locks.
 * System properties: stub.http.port (80), stub.https.port (443), stub.keystore (target/stub-keystore.p12),
 * stub.keystore.password (changeit).
 */
public final class BackendServer {

    /** Every area of the backend; a new area adds ONE line here: new XxxApi().register(this); */
    private void registerAreas() {
        new AccountApi().register(this);
        new LicenseApi().register(this);
        HomeApi home = new HomeApi();
        home.register(this);
        new FeedApi(home).register(this);
        new KidApi().register(this);
        new ReleaseApi(home).register(this);
        new PeopleApi().register(this);
        new MsgApi().register(this);
        new SettingApi().register(this);
        new PushApi().register(this);
    }

    /** Answers one call: returns the envelope's result (any Gson-serializable object, or null), a Raw reply
     * (json(...), html(...): sent as is), or throws error(code, msg). */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    public static final int OK = 1001, UNLOGIN = 1002, FAIL = 1000;
    public static final int PAGE_SIZE = 10;
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final String RUNNING = "stub.server.running";
    private static BackendServer running;
    private final Map<String, Handler> routes = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private HttpsServer https;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in: http 127.0.0.1:" + httpPort() + ", https 127.0.0.1:" + httpsPort());
        Thread.currentThread().join();
    }

    /** Starts the server with an empty Store; does nothing when it already runs (in this JVM, even when
     * started from another class loader, e.g. another Robolectric sandbox). */
    public static synchronized void start() throws Exception {
        if (running != null || System.getProperties().containsKey(RUNNING)) {
            return;
        }
        SSLContext ssl = sslContext();
        Store.reset();
        BackendServer s = new BackendServer();
        s.registerAreas();
        s.route("files/*", s::file);
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        s.http = HttpServer.create(new InetSocketAddress(loopback, httpPort()), 0);
        s.https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort()), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{s.http, s.https}) {
            server.createContext("/", s::dispatch);
            server.setExecutor(s.executor);
            server.start();
        }
        running = s;
        System.getProperties().put(RUNNING, "true");
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running.executor.shutdownNow();
            running = null;
            System.getProperties().remove(RUNNING);
        }
    }

    public static int httpPort() {
        return Integer.getInteger("stub.http.port", 80);
    }

    public static int httpsPort() {
        return Integer.getInteger("stub.https.port", 443);
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("stub.keystore", "target/stub-keystore.p12"));
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        if (!file.isFile()) {
            throw new IllegalStateException("no keystore " + file + ": run build/cert.sh");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Routes a path such as "user_user/login" (no leading slash; "files/*" takes every path below files/). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A route for one host only, where two hosts use the same path. */
    public void route(String host, String path, Handler handler) {
        routes.put(host + "/" + path, handler);
    }

    private Handler find(Request r) {
        Handler h = routes.get(r.host + "/" + r.path);
        if (h == null) {
            h = routes.get(r.path);
        }
        if (h == null && r.path.contains("/")) {
            h = routes.get(r.path.substring(0, r.path.indexOf('/') + 1) + "*");
        }
        return h;
    }

    private void dispatch(HttpExchange ex) {
        try {
            Request r = new Request(ex);
            Handler h = find(r);
            if (h == null) {
                System.err.println("stub: no route for " + r.method + " " + r.host + "/" + r.path);
                send(ex, new Raw(404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Map<String, Object> status = map("code", OK, "msg", "");
            Object result;
            try {
                result = h.handle(r);
            } catch (ApiError e) {
                status = map("code", e.code, "msg", e.getMessage());
                result = null;
            }
            send(ex, result instanceof Raw ? (Raw) result : json(map("status", status, "result", result)));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Raw raw) {
        try {
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Serves an uploaded file: files/<id>.<ext>. */
    private Object file(Request r) {
        String name = r.path.substring("files/".length());
        Store.Upload f = Store.get().files.get(name.replaceFirst("\\..*$", ""));
        return f == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, f.contentType, f.data);
    }

    // ---- helpers for the areas (import static com.jalrodex.stub.BackendServer.*) ----

    /** A reply outside the envelope (licence, Qiniu, Weibo answers, files, pages). */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static Raw json(Object o) {
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    public static Raw html(String body) {
        return new Raw(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Thrown by a handler: the envelope then carries this code and msg. */
    public static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static ApiError error(int code, String msg) {
        return new ApiError(code, msg);
    }

    /** An ordered map from key, value pairs: map("url", url, "name", name). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** One page of items from the cursor wp (an offset) as {listKey: [...], wp: next cursor, isEnd}. */
    public static Map<String, Object> page(List<?> items, Request r, String listKey) {
        String wp = r.get("wp");
        int from = wp == null || wp.isEmpty() ? 0 : Math.min(Integer.parseInt(wp), items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        return map(listKey, new ArrayList<>(items.subList(from, to)), "wp", String.valueOf(to),
                "isEnd", to >= items.size());
    }

    /** An absolute URL on this server, e.g. url("files/3.png") -> http://app.shop.example/files/3.png */
    public static String url(String path) {
        return "http://app.shop.example" + (httpPort() == 80 ? "" : ":" + httpPort()) + "/" + path;
    }
}
