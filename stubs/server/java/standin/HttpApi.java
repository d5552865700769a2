// Stand-in for the broker's HTTP API (see StandInServer): routes by host, path and the
// "method"/"action" field. Each area registers its handlers in its own class (AccountApi,
// ContentApi) through route(); the state lives here and in Accounts, content comes from the data
// files in standin/.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HttpApi {
    /** "METHOD host path body" of every request, for the tests. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Every host the app names, by kind: the kind is what routes are registered under. */
    static final Map<String, String> HOSTS = new HashMap<>();

    static {
        for (String h : new String[]{"crmapi.broker.example", "testapi.broker.example"}) HOSTS.put(h, "crm");
        for (String h : new String[]{"account.broker.example", "testaccount.broker.example"}) HOSTS.put(h, "acc");
        for (String h : new String[]{"uc.broker.example", "testuc.broker.example"}) HOSTS.put(h, "uc");
        HOSTS.put("tradeapi.trading.example", "cfg");
        for (String h : new String[]{"push.example", "uplus.trading.example"}) HOSTS.put(h, "push");
        for (String h : new String[]{"muc.broker.example", "testmuc.broker.example", "m.broker.example",
                "testm.broker.example", "maccount.broker.example", "testmaccount.broker.example",
                "zhibo.broker.example", "m.company.example", "m.livestream.example", "chat32.live800.com",
                "wpa.b.qq.com"}) HOSTS.put(h, "web");
    }

    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    static final String SESSION_COOKIE = "ASP.NET_SessionId";

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Handlers by "kind path" or "kind path#method-or-action"; "kind *" answers any other path. */
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    final Accounts accounts;
    public final AccountApi account;
    public final ContentApi content;
    public final DepositApi deposit;
    public final PayGateway gateway;

    HttpApi(Accounts accounts) {
        this.accounts = accounts;
        this.account = new AccountApi(this);
        this.content = new ContentApi(this);
        this.deposit = new DepositApi(this);
        this.gateway = new PayGateway(this);
    }

    /**
     * Adds a handler for a kind of host ("crm", "acc", "uc", "cfg", "push", "web"), a path ("*" for
     * any other path of that kind), and the value of the request's "method" or "action" field (null:
     * any value).
     */
    public void route(String kind, String path, String method, Handler handler) {
        routes.put(kind + " " + path + (method == null ? "" : "#" + method), handler);
    }

    public static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    /** One visitor's server-side state, kept under the session cookie. */
    static final class Session {
        final String id;
        volatile String pictureCode;
        /** Codes sent by SMS or e-mail: receiver -> code. */
        final Map<String, String> codes = new ConcurrentHashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    public static final class Request {
        final String method;
        final String kind;
        final String path;
        final Headers headers;
        final byte[] body;
        /** Query and form (or top-level JSON) fields. */
        final Map<String, String> fields = new LinkedHashMap<>();
        private final HttpApi api;
        private Session session;
        private boolean newSession;

        Request(HttpApi api, String method, String kind, URI uri, Headers headers, byte[] body) {
            this.api = api;
            this.method = method;
            this.kind = kind;
            this.path = uri.getRawPath();
            this.headers = headers;
            this.body = body;
            parseForm(uri.getRawQuery());
            String type = headers.getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text);
            } else if (type != null && type.contains("json") && !text.isEmpty()) {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    // top-level fields, and those of an object one level down ({"data":{...}})
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) fields.put(e.getKey(), e.getValue().getAsString());
                        if (e.getValue().isJsonObject()) {
                            for (Map.Entry<String, JsonElement> i : e.getValue().getAsJsonObject().entrySet()) {
                                if (i.getValue().isJsonPrimitive()) fields.put(i.getKey(), i.getValue().getAsString());
                            }
                        }
                    }
                }
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s; // GET parameters are sent unencoded
            }
        }

        /** The field's value, "" when absent. */
        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        /** The visitor's session, started (and its cookie set) on first use. */
        Session session() {
            if (session != null) return session;
            String cookies = headers.getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && api.sessions.containsKey(kv[1])) {
                        return session = api.sessions.get(kv[1]);
                    }
                }
            }
            session = new Session(token(24));
            api.sessions.put(session.id, session);
            newSession = true;
            return session;
        }
    }

    Reply handle(String method, String host, URI uri, Headers headers, byte[] body) {
        requests.add(method + " " + host + " " + uri + " " + new String(body, StandardCharsets.UTF_8));
        String name = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String kind = HOSTS.get(name);
        if (kind == null) return status(404, "unknown host " + name);
        Request request;
        try {
            request = new Request(this, method, kind, uri, headers, body);
        } catch (RuntimeException e) {
            return status(400, "bad request: " + e.getMessage());
        }
        Handler handler = null;
        String key = kind + " " + request.path;
        for (String field : new String[]{"method", "action"}) {
            if (handler == null && request.fields.containsKey(field)) handler = routes.get(key + "#" + request.get(field));
        }
        if (handler == null) handler = routes.get(key);
        if (handler == null) handler = routes.get(kind + " *");
        if (handler == null) return status(404, "no such page " + request.path);
        Reply reply;
        try {
            reply = handler.handle(request);
        } catch (Exception e) {
            return status(500, String.valueOf(e));
        }
        if (request.newSession) {
            reply.headers.put("Set-Cookie", SESSION_COOKIE + "=" + request.session.id + "; Path=/; HttpOnly");
        }
        return reply;
    }

    // ---- replies ----

    /** {"IsSuccess":true,"Message":message} */
    static Reply ok(Object message) {
        return envelope(true, message);
    }

    /** {"IsSuccess":false,"Message":text} */
    static Reply fail(String text) {
        return envelope(false, text);
    }

    private static Reply envelope(boolean success, Object message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", success);
        o.add("Message", GSON.toJsonTree(message));
        return json(o);
    }

    static Reply json(Object value) {
        Reply r = new Reply();
        r.body = StandInServer.utf8(value instanceof JsonElement ? value.toString() : GSON.toJson(value));
        return r;
    }

    static Reply text(String text) {
        Reply r = new Reply();
        r.contentType = "text/plain; charset=utf-8";
        r.body = StandInServer.utf8(text);
        return r;
    }

    static Reply bytes(String contentType, byte[] body) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    static Reply status(int status, String text) {
        Reply r = text(text);
        r.status = status;
        return r;
    }

    // ---- helpers ----

    /** A data file standin/name, read with the app's own key names. */
    static <T> T data(String name, Type type) {
        try (Reader in = new InputStreamReader(HttpApi.class.getResourceAsStream("/standin/" + name),
                StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("standin/" + name, e);
        }
    }

    /** The app's request signature: Base64(MD5(account + password + timespan)). */
    static boolean signed(Request r, String account, String password) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    (account + password + r.get("timespan")).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(md5).equals(r.get("secretKey").replace("\n", ""));
        } catch (Exception e) {
            return false;
        }
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String token(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }
}
