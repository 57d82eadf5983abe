/*
 * Stand-in for the app's REST server, which can't be had: the endpoints of
 * com.gartemex.jingle.module.api.RemoteApi that the current jobs call (under api/v2.3/ and at the
 * host root), the STS token call and the object PUT of the OSS storage that upload/OssUploader
 * uses. Plain Java (com.sun.net.httpserver + Gson), data kept in memory for the run, seeded from
 * seed.json beside this file. Every answer is computed from the store and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Path prefix of ApiConfig.apiUrl; the host-root paths are served without it. */
    static final String API_PREFIX = "api/v2.3/";
    /** The app's error codes (ApiCallback, ClueCallOutFragment). */
    static final int OK = 0, NOT_REGISTERED = 25, TOKEN_EXPIRED = 10000,
            KICKED = 41003, BAD_REQUEST = 40000, WRONG_PASSWORD = BAD_REQUEST, NOT_FOUND = 40001, FORBIDDEN = 40007,
            WRONG_SMS_CODE = 410210, PHONE_EXISTS = 47004, CLUE_DELETED = 18, CLUE_ALLOCATED = 19,
            NO_AGENT = 15, SESSION_EXPIRED = 20, WRONG_INVITE_CODE = 30202101, LEASE_EXPIRED = 10000;

    final Gson gson = new Gson();
    final Store store = new Store();
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** token -> user id of live sessions; tokens replaced by a later login on another device. */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> kickedTokens = new HashMap<>();
    /** Tokens of sessions the server ended when they timed out (see expireSessions). */
    final Map<String, String> expiredTokens = new HashMap<>();
    /** phone -> last SMS code sent; temporary token -> phone (after a code was checked). */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> tmpTokens = new HashMap<>();
    /** OSS: issued STS key id -> security token, and the stored objects by "bucket/key". */
    final Map<String, String> stsKeys = new HashMap<>();
    final Map<String, byte[]> objects = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        new Routes(this).register();
        try (Reader seed = new InputStreamReader(seedStream(), StandardCharsets.UTF_8)) {
            store.load(new JsonParser().parse(seed).getAsJsonObject());
        }
        for (JsonObject user : store.table("users").values()) {
            if (user.has("password")) {
                user.add("_seedPassword", user.remove("password"));
            }
        }
    }

    private static InputStream seedStream() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            // stubs/ is compiled as a source root; the seed then stays beside the sources
            in = new java.io.FileInputStream(new java.io.File(
                    System.getProperty("stubserver.seed", "stubs/stubserver/seed.json")));
        }
        return in;
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code the stand-in "sent" to a phone (a test reads it as the user would). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Ends a user's live sessions as the server does when they time out; their tokens then get code 20. */
    public synchronized void expireSessions(String userId) {
        for (Map.Entry<String, String> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue().equals(userId)) {
                sessions.remove(e.getKey());
                expiredTokens.put(e.getKey(), userId);
            }
        }
    }

    /** The bytes stored under an object path ("bucket/key"), null if none. */
    public synchronized byte[] object(String path) {
        return objects.get(path);
    }

    /** Stores bytes under an object path ("bucket/key") as an upload does; returns the URL serving them. */
    public synchronized String putObject(String path, byte[] bytes) {
        objects.put(path, bytes);
        return objectUrl(path);
    }

    /** A copy of the rows of a table, for tests that check what the server stored. */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject row : store.table(table).values()) {
            copy.add(row.deepCopy());
        }
        return copy;
    }

    /**
     * Stores a row the company enters outside the app (marketing and clue tasks, their clues,
     * custom fields, app releases) for a tenant, as a test sets the scene; returns its id.
     */
    public synchronized String put(String table, String tenantId, String json) {
        JsonObject row = new JsonParser().parse(json).getAsJsonObject();
        row.addProperty("_tenant", tenantId);
        if (row.has("pool")) {
            row.add("_pool", row.remove("pool"));
        }
        return Store.str(store.insert(table, row), "id");
    }

    /** Takes back a row a test stored with put, so the seed is as it was. */
    public synchronized void remove(String table, String id) {
        store.remove(table, id);
    }

    /** Sets one field of a stored row (null takes it away), as the company's records change outside the app. */
    public synchronized void set(String table, String id, String field, Object value) {
        if (value == null) {
            store.get(table, id).remove(field);
        } else {
            store.get(table, id).add(field, prim(value));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("stub server at " + server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final String verb;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String verb, String template, boolean open, Handler handler) {
            this.verb = verb;
            this.open = open;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** A route that needs a live session token. */
    void on(String verb, String template, Handler handler) {
        routes.add(new Route(verb, template, false, handler));
    }

    /** A route open without a session (login, SMS codes, registration, start init). */
    void open(String verb, String template, Handler handler) {
        routes.add(new Route(verb, template, true, handler));
    }

    /** One request as the handlers see it. */
    final class Req {
        String verb;
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<String>> q = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        JsonObject user;
        String token;

        String p(String name) {
            return p.get(name);
        }

        String q(String name) {
            List<String> v = q.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int qInt(String name, int def) {
            try {
                return Integer.parseInt(q(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        String b(String name) {
            return Store.str(body, name);
        }

        String userId() {
            return Store.str(user, "id");
        }

        String tenantId() {
            return Store.str(user, "tenantId");
        }
    }

    /** A failed call: answered in the envelope with the app's code. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /** A list answer: info = the page, total = the count before paging. */
    static final class Page {
        final List<JsonElement> info;
        final int total;

        Page(List<JsonElement> info, int total) {
            this.info = info;
            this.total = total;
        }
    }

    /** An answer that sets fields of the envelope's object itself (tmpToken, userId ...). */
    static final class Obj {
        final JsonObject object;

        Obj(JsonObject object) {
            this.object = object;
        }
    }

    /** An answer sent as it is, without the envelope (oss/sts). */
    static final class Plain {
        final JsonElement json;

        Plain(JsonElement json) {
            this.json = json;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        int status = 200;
        JsonElement answer;
        byte[] bytes = null;
        synchronized (this) {
            try {
                String path = ex.getRequestURI().getRawPath();
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String verb = ex.getRequestMethod();
                if (auth != null && auth.startsWith("OSS ") || "GET".equals(verb) && objects.containsKey(objectPath(ex))) {
                    try {
                        bytes = oss(ex, verb, auth, raw);
                        answer = null;
                    } catch (ApiError e) {
                        status = 403;
                        answer = envelope(e.code, e.getMessage(), null);
                    }
                } else {
                    answer = dispatch(ex, verb, path, auth, raw);
                }
            } catch (ApiError e) {
                answer = envelope(e.code, e.getMessage(), null);
            } catch (NoRoute e) {
                status = 404;
                answer = envelope(NOT_FOUND, "no such path: " + e.getMessage(), null);
            } catch (RuntimeException e) {
                status = 500;
                answer = envelope(-1, String.valueOf(e), null);
            }
        }
        if (bytes == null) {
            bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static final class NoRoute extends RuntimeException {
        NoRoute(String path) {
            super(path);
        }
    }

    private JsonElement dispatch(HttpExchange ex, String verb, String rawPath, String auth, byte[] raw) {
        String path = rawPath.replaceAll("^/+", "");
        if (path.startsWith(API_PREFIX)) {
            path = path.substring(API_PREFIX.length());
        }
        path = path.replaceAll("/+$", "");
        for (Route route : routes) {
            Matcher m;
            if (!route.verb.equals(verb) || !(m = route.pattern.matcher(path)).matches()) {
                continue;
            }
            Req r = new Req();
            r.verb = verb;
            r.raw = raw;
            for (int i = 0; i < route.names.size(); i++) {
                r.p.put(route.names.get(i), decode(m.group(i + 1)));
            }
            parseQuery(ex.getRequestURI().getRawQuery(), r.q);
            if (raw.length > 0) {
                try {
                    JsonElement body = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    if (body.isJsonObject()) {
                        r.body = body.getAsJsonObject();
                    }
                } catch (RuntimeException notJson) {
                    // a multipart or plain body: handlers that need it read the fields they know
                }
            }
            r.token = auth;
            r.user = sessionUser(auth);
            if (!route.open && r.user == null) {
                if (auth != null && kickedTokens.containsKey(auth)) {
                    throw new ApiError(KICKED, "logged in on another device");
                }
                if (auth != null && expiredTokens.containsKey(auth)) {
                    throw new ApiError(SESSION_EXPIRED, "session expired, please log in again");
                }
                throw new ApiError(TOKEN_EXPIRED, "token expired");
            }
            // the company's lease (tenant field leaseExpiredAt, absent = no end) has ended
            JsonObject tenant = route.open ? null : store.get("tenants", r.tenantId());
            if (tenant != null && tenant.has("leaseExpiredAt") && Store.num(tenant, "leaseExpiredAt") < System.currentTimeMillis()) {
                throw new ApiError(LEASE_EXPIRED, "lease expired");
            }
            Object result = route.handler.handle(r);
            if (result instanceof Plain) {
                return ((Plain) result).json;
            }
            if (result instanceof Obj) {
                return envelope(OK, "", ((Obj) result).object);
            }
            JsonObject object = new JsonObject();
            if (result instanceof Page) {
                JsonArray list = new JsonArray();
                for (JsonElement e : ((Page) result).info) {
                    list.add(e);
                }
                object.add("info", list);
                object.addProperty("total", ((Page) result).total);
            } else if (result instanceof JsonElement) {
                object.add("info", (JsonElement) result);
            } else if (result != null) {
                object.add("info", gson.toJsonTree(result));
            }
            return envelope(OK, "", object);
        }
        throw new NoRoute(verb + " " + path);
    }

    JsonObject envelope(int code, String description, JsonObject object) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("description", description == null ? "" : description);
        env.add("object", object == null ? JsonNull.INSTANCE : object);
        return env;
    }

    /** The password digest stored for a user; a seed user's is made from the seed's password. */
    String passwordDigest(JsonObject user) {
        if (!user.has("_password") && user.has("_seedPassword")) {
            user.addProperty("_password", Passwords.digest(Store.str(user, "_seedPassword")));
            user.remove("_seedPassword");
        }
        return Store.str(user, "_password");
    }

    JsonObject sessionUser(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : store.get("users", userId);
    }

    /** Opens a session for a user: a new token; the user's earlier tokens are kicked. */
    String openSession(JsonObject user) {
        String userId = Store.str(user, "id");
        for (Map.Entry<String, String> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue().equals(userId)) {
                sessions.remove(e.getKey());
                kickedTokens.put(e.getKey(), userId);
            }
        }
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        user.addProperty("lastLoginTime", System.currentTimeMillis());
        return token;
    }

    // ---------------------------------------------------------------- OSS storage

    private static String objectPath(HttpExchange ex) {
        // an IP endpoint makes the OSS SDK send "//key", which parses as an authority
        String authority = ex.getRequestURI().getAuthority();
        String path = ((authority != null ? authority : "") + ex.getRequestURI().getPath()).replaceAll("^/+", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        // virtual-hosted style: bucket.host:port/key; path style (IP endpoint): host/bucket/key
        if (host != null && !host.startsWith("127.") && !host.startsWith("localhost") && host.indexOf('.') > 0) {
            return host.substring(0, host.indexOf('.')) + "/" + path;
        }
        return path;
    }

    private byte[] oss(HttpExchange ex, String verb, String auth, byte[] raw) {
        String path = objectPath(ex);
        if ("GET".equals(verb) && auth == null) {
            return objects.get(path);
        }
        // "OSS <accessKeyId>:<signature>" with a key id and security token that oss/sts issued
        String keyId = auth.substring(4, auth.indexOf(':') > 4 ? auth.indexOf(':') : auth.length());
        String securityToken = ex.getRequestHeaders().getFirst("x-oss-security-token");
        if (!stsKeys.containsKey(keyId) || !stsKeys.get(keyId).equals(securityToken)) {
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            throw new ApiError(TOKEN_EXPIRED, "InvalidAccessKeyId");
        }
        if ("PUT".equals(verb)) {
            objects.put(path, raw);
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(raw)).toUpperCase() + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            return new byte[0];
        }
        byte[] stored = objects.get(path);
        if (stored == null) {
            throw new ApiError(NOT_FOUND, "NoSuchKey");
        }
        return stored;
    }

    /** The URL at which a stored object is read back. */
    String objectUrl(String path) {
        return url() + path;
    }

    /** The stored object whose key ends with the given file name, or null. */
    String findObject(String fileName) {
        if (fileName == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(objects.keySet());
        Collections.reverse(keys);
        for (String key : keys) {
            if (key.equals(fileName) || key.endsWith("/" + fileName)) {
                return key;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseQuery(String query, Map<String, List<String>> q) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)).replace("[]", "");
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    static JsonPrimitive prim(Object value) {
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    static Predicate<JsonObject> eq(String field, String value) {
        return row -> value != null && value.equals(Store.str(row, field));
    }
}
