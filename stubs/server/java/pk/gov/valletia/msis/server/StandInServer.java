package pk.gov.valletia.msis.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server, for tests and runs by hand: HTTPS on 127.0.0.1:443 for every
 * host the app names (the hosts file and the test certificate point them here). Form-encoded
 * requests in, JSON out, routed on the path after "/api/" (files and pages outside it on the whole path).
 * Data lives in {@link Store}.
 * Areas add endpoints in files of their own, registered from {@link #start()}. It runs in the
 * JVM's own class loader (started by {@link TlsFirstListener}); code inside a Robolectric test
 * sees a separate copy of these classes, so tests reach the stand-in only over HTTPS, as the app does.
 */
public final class StandInServer {

    /** One endpoint: form params and the logged-in user (null on open routes) to a reply. */
    @FunctionalInterface
    public interface Handler {
        /** Returns a JSONObject (sent as JSON; must hold a string "message"), a byte[] (a file) or a String (an HTML page). */
        Object handle(Map<String, String> params, JSONObject user) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Handler> OPEN = new ConcurrentHashMap<>();
    /** Session id handed out at login to the user's u_id. */
    private static final Map<String, Object> SESSIONS = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private StandInServer() {
    }

    /** Registers a path (after "/api/") that needs a valid us_session_id. */
    public static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** Registers a path that needs no session (login, password reset, downloads). */
    public static void open(String path, Handler h) {
        OPEN.put(path, h);
    }

    /** A new session for the user; earlier sessions of that user stop working. */
    public static String newSession(JSONObject user) {
        Object id = user.opt("u_id");
        SESSIONS.values().removeIf(id::equals);
        String session = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(session, id);
        return session;
    }

    /** Forgets every session and reloads the seed (the test listener calls it before each test). */
    public static void reset() {
        SESSIONS.clear();
        Store.load();
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            Store.load();
            Core.register();
            SchoolInfo.register();
            Students.register();
            Staff.register();
            TeacherTransfers.register();
            Officers.register();
            Complaints.register();
            char[] pass = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stand-in.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
            kmf.init(ks, pass);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/", StandInServer::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.out.println("API stand-in listening on https://127.0.0.1:443/api/");
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static void exchange(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/api/");
        String name = at < 0 ? path.substring(1) : path.substring(at + 5);
        int status = 200;
        Object reply;
        try {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                p.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            // A page outside /api/ whose address ends in an id: its route without the id, the id as "id".
            int slash = name.lastIndexOf('/');
            if (at < 0 && !OPEN.containsKey(name) && slash > 0) {
                p.put("id", name.substring(slash + 1));
                name = name.substring(0, slash);
            }
            Handler open = OPEN.get(name), h = ROUTES.get(name);
            synchronized (Store.class) {
                if (open != null) {
                    reply = open.handle(p, null);
                } else if (h == null) {
                    status = 404;
                    reply = fail("No such API: " + path);
                    System.err.println("API stand-in: no route for " + path);
                } else {
                    Object uid = SESSIONS.get(p.getOrDefault("us_session_id", ""));
                    JSONObject user = uid == null ? null : Store.find("users", "u_id", uid);
                    reply = user == null ? fail("Access token is invalid") : h.handle(p, user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail("Stand-in error: " + e);
        }
        try (OutputStream out = ex.getResponseBody()) {
            byte[] body = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream"
                    : reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            out.write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> p = new HashMap<>();
        if (s == null || s.isEmpty()) return p;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    /** A business reply: HTTP 200, success true or false, and the message. */
    public static JSONObject reply(boolean success, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("success", success).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    public static JSONObject ok(String message) {
        return reply(true, message);
    }

    public static JSONObject fail(String message) {
        return reply(false, message);
    }
}
