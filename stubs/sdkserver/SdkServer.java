/*
 * Stand-in for the SDK's server: a small HTTP server on 127.0.0.1 at the port of linkconfig.xml's base_url. It
 * answers every address the SDK calls with {"code":1|0,"msg":...,"data":{...}}, computed from the signed form
 * request and the accounts, orders and settings it keeps.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class SdkServer {

    /** Answers one address: the request's form fields in, the whole answer out. */
    public interface Route {
        JSONObject answer(Map<String, String> p) throws Exception;
    }

    /** One player account. */
    public static final class Account {
        public final String openId;
        public final long createdAt;
        public final Map<String, String> bindings = new ConcurrentHashMap<>();
        public double payTotal;
        public String email = "";
        public String password = "";
        public String logOffState = "1";

        Account(String openId, long createdAt) {
            this.openId = openId;
            this.createdAt = createdAt;
        }
    }

    private static volatile SdkServer current;

    /** The server's admin settings; route files put their defaults, tests may change them. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Map.Entry<String, Map<String, String>>> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Account> accountsByKey = new HashMap<>();
    private final Map<String, Account> accountsByCode = new HashMap<>();
    private int nextOpenId = 10001;

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        registerLogRoutes();
        AccountRoutes.register(this);
        PayRoutes.register(this);
        ContentRoutes.register(this);
    }

    /** Starts a new server on 127.0.0.1:port, stopping the one running before. */
    public static synchronized SdkServer start(int port) throws IOException {
        if (current != null) {
            current.stop();
        }
        SdkServer server = new SdkServer(port);
        server.http.start();
        current = server;
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The requests that reached path (without a "/test" prefix), oldest first. */
    public List<Map<String, String>> requestsTo(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map.Entry<String, Map<String, String>> request : requests) {
                if (request.getKey().equals(path)) {
                    found.add(request.getValue());
                }
            }
        }
        return found;
    }

    public static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 1).put("msg", "success").put("data", data);
    }

    public static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg);
    }

    /** The account known by key, made on first use. */
    public synchronized Account account(String key) {
        Account account = accountsByKey.get(key);
        if (account == null) {
            account = new Account(String.valueOf(nextOpenId++), System.currentTimeMillis() / 1000);
            accountsByKey.put(key, account);
        }
        return account;
    }

    /** Issues a fresh oauth code for account. */
    public synchronized String newCode(Account account) {
        String code = UUID.randomUUID().toString().replace("-", "");
        accountsByCode.put(code, account);
        return code;
    }

    public synchronized Account byCode(String oauthCode) {
        return oauthCode == null ? null : accountsByCode.get(oauthCode);
    }

    /** Forgets account under every key and code, as a deleted account. */
    public synchronized void delete(Account account) {
        accountsByKey.values().removeIf(a -> a == account);
        accountsByCode.values().removeIf(a -> a == account);
    }

    /** The sign the SDK computes: MD5 of the sorted "key=value" pairs joined by "&", without "sign". */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            page(exchange);
            return;
        }
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/test/")) {
                path = path.substring("/test".length());
            }
            Map<String, String> params = parseForm(exchange.getRequestBody());
            requests.add(Map.entry(path, params));
            System.out.println("SERVER " + path + " " + params);
            Route route = routes.get(path);
            if (route == null) {
                answer = fail("no such address").toString();
            } else if (!sign(params).equals(params.get("sign"))) {
                answer = fail("sign error").toString();
            } else {
                answer = route.answer(params).toString();
            }
        } catch (Exception e) {
            answer = "{\"code\":0,\"msg\":\"server error: " + e.toString().replace("\"", "'") + "\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The web pages the SDK opens (policy, terms, mini game, pay redirect): a plain page naming what it is. */
    private static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String html = "<html><body><h1>" + path + "</h1><p>"
                + String.valueOf(exchange.getRequestURI().getQuery()).replace("<", "&lt;") + "</p>"
                + (path.equals("/miniGames/page")
                ? "<button onclick=\"LinkSdk.gameOver('1', 'stage cleared')\">Finish</button>" : "")
                + "</body></html>";
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The policy version and the log addresses, which only record what reached them. */
    private void registerLogRoutes() {
        settings.put("privacy_agreement_ver", "1");
        settings.put("url_privacy", "http://127.0.0.1:" + port() + "/pages/privacy");
        settings.put("url_service", "http://127.0.0.1:" + port() + "/pages/service");
        settings.put("guide_authorize_title", "Permissions");
        settings.put("guide_authorize_content", "The game reads the phone state to keep your guest account on this device.");
        route("/privacys/version", p -> {
            JSONObject guide = new JSONObject()
                    .put("title", settings.get("guide_authorize_title"))
                    .put("content", settings.get("guide_authorize_content"));
            return ok(new JSONObject()
                    .put("privacy_agreement_ver", settings.get("privacy_agreement_ver"))
                    .put("url_privacy", settings.get("url_privacy"))
                    .put("url_service", settings.get("url_service"))
                    .put("guide_authorize", guide));
        });
        Route record = p -> ok(new JSONObject());
        for (String path : new String[]{"/logs/client", "/logs/payDot", "/logs/versionUpdate", "/logs/userCurrency",
                "/logs/rightDot", "/logs/startUp", "/pushes/token", "/api/message/messageShow",
                "/api/message/messageClick"}) {
            route(path, record);
        }
    }
}
