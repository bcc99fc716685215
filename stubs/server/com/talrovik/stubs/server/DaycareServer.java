package com.talrovik.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the daycare server (the app's DaycareApi talks to it): a JDK HTTP server with in-memory state seeded
 * from seed.json beside this file. It checks passwords and session tokens (sessions expire and are renewed by
 * POST /session), keeps accounts, children, reports, newsletters, pictures, chats, videos and devices, and serves the
 * media (Media). Start with {@link #start(int)}.
 */
public final class DaycareServer {
    static final long SESSION_TTL = 30 * 60_000L, RENEW_TTL = 7 * 86_400_000L, STREAM_TTL = 5 * 60_000L, LINK_TTL = 86_400_000L;
    private static final int PAGE = 20;
    private static final Path SEED = Paths.get("stubs/server/com/talrovik/stubs/server/seed.json");
    private static final String[] USER_FIELDS = {"FirstName", "LastName", "Address", "City", "Province", "PostalCode", "Country", "HomePhone", "WorkPhone", "CellPhone"};
    private static final String[] CHILD_FORM_FIELDS = {"Address", "City", "Province", "PostalCode", "Country", "HomePhone"};
    private static final String[] CHILD_INFO_FIELDS = {"ChildId", "FirstName", "LastName", "DateOfBirth", "Address", "City", "Province", "PostalCode", "Country", "HomePhone", "Gender", "WeeklySchedule", "PicturePermitted", "MedicalInfo"};
    private static final String[] CHILD_LIST_FIELDS = {"ChildId", "FirstName", "LastName", "DateOfBirth", "Gender", "ProfilePicture", "Muted", "RoomName", "WatchLimitMinutes"};
    private static final String[] DAYCARE_FIELDS = {"DaycareId", "Name", "Address", "City", "Province", "PostalCode", "Country", "Phone", "Email", "Website"};

    private final SecureRandom random = new SecureRandom();
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<Integer, JSONObject> users = new HashMap<>(), children = new HashMap<>(), daycares = new HashMap<>();
    private final List<JSONObject> pictures = new ArrayList<>(), reports = new ArrayList<>(), newsletters = new ArrayList<>(), videos = new ArrayList<>();
    private final Map<Integer, List<JSONObject>> messages = new HashMap<>();
    private final Map<String, Integer> readUpTo = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Grant> grants = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>(), images = new HashMap<>();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final List<JSONObject> outbox = new ArrayList<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private JSONObject sites = new JSONObject();
    private HttpServer http;
    private ExecutorService executor;
    private long startedAt;

    /** Loads the seed and listens on 127.0.0.1:port (0 = a free port). */
    public synchronized DaycareServer start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("Already started");
        if (routes.isEmpty()) {
            try {
                seed(new JSONObject(new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException("Bad seed " + SEED, e);
            }
            routes();
        }
        startedAt = System.currentTimeMillis();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "daycare-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to store as the app's server setting. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Makes every session's token expire now (they can still be renewed), as after a long pause. */
    public synchronized void expireSessions() {
        for (Session s : sessions.values()) {
            s.expires = System.currentTimeMillis() - 1;
        }
    }

    /** How many requests came for a call, named "METHOD path" without the query (e.g. "GET children"). */
    public synchronized int requests(String call) {
        return hits.getOrDefault(call, 0);
    }

    /** The e-mails "sent": {To, Kind (verify|reset), Link, Id}. */
    public synchronized List<JSONObject> outbox() {
        return new ArrayList<>(outbox);
    }

    // ---- state ------------------------------------------------------------------------------------------------

    private static final class Session {
        String token, gallery;
        int userId;
        long expires, renewUntil;
    }

    /** A token handed out for one thing: kind verify|reset (id = user), live (id = child), video, attachment. */
    private static final class Grant {
        String kind;
        int id, userId;
        long expires;
    }

    private void seed(JSONObject seed) throws JSONException {
        for (JSONObject d : list(seed.getJSONArray("daycares"))) daycares.put(d.getInt("DaycareId"), d);
        for (JSONObject c : list(seed.getJSONArray("children"))) children.put(c.getInt("ChildId"), c);
        for (JSONObject u : list(seed.getJSONArray("users"))) {
            setPassword(u, (String) u.remove("Password"));
            u.put("Name", u.optString("FirstName") + " " + u.optString("LastName"));
            users.put(u.getInt("UserId"), u);
        }
        int pictureId = 1;
        for (JSONObject p : list(seed.getJSONArray("pictures"))) {
            for (int i = 0; i < p.getInt("Count"); i++) {
                pictures.add(new JSONObject().put("PictureId", pictureId++).put("ChildId", p.getInt("ChildId")).put("Title", p.getString("Title") + " " + (i + 1))
                        .put("Description", p.optString("Description")).put("Date", day(-i)).put("Color", color(p, "Color") ^ i * 0x0A0A0A));
            }
        }
        for (JSONObject r : list(seed.getJSONArray("reports"))) reports.add(r.put("ReportDate", day(-r.getInt("DaysAgo"))));
        for (JSONObject n : list(seed.getJSONArray("newsletters"))) newsletters.add(n.put("Date", day(-n.getInt("DaysAgo"))).put("AttachmentToken", hex()));
        for (JSONObject v : list(seed.getJSONArray("videos"))) videos.add(v.put("Date", System.currentTimeMillis() / 1000 - v.getInt("DaysAgo") * 86400L));
        for (JSONObject m : list(seed.getJSONArray("messages"))) {
            List<JSONObject> thread = messages.computeIfAbsent(m.getInt("ChildId"), k -> new ArrayList<>());
            for (int i = 0; i < m.optInt("Count", 1); i++) {
                thread.add(new JSONObject().put("id", thread.size() + 1).put("user", m.getInt(i % 2 == 0 ? "From" : "To"))
                        .put("text", m.getString("Text") + (m.has("Count") ? " " + (i + 1) : "")).put("date", System.currentTimeMillis() - (m.getLong("MinutesAgo") - i) * 60_000L));
            }
        }
        sites = seed.getJSONObject("sites");
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private void setPassword(JSONObject user, String password) throws JSONException {
        String salt = hex();
        user.put("Salt", salt).put("PasswordHash", hash(salt, password));
    }

    private static String hash(String salt, String password) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject userByEmail(String email) {
        for (JSONObject u : users.values()) if (u.optString("Email").equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String k : keys) if (from.has(k)) to.put(k, from.get(k));
        return to;
    }

    private static boolean contains(JSONArray ids, int id) {
        for (int i = 0; ids != null && i < ids.length(); i++) if (ids.optInt(i) == id) return true;
        return false;
    }

    private JSONObject userInfo(JSONObject u) throws JSONException {
        JSONObject info = copy(u, "UserId", "Email", "Name", "UserRole", "DaycareId", "EmailSubscriptions", "ProfilePicture", "TermsConsent", "EmailVerified");
        for (String k : USER_FIELDS) info.put(k, u.optString(k));
        return info;
    }

    private JSONObject session(Session s) throws JSONException {
        JSONObject u = users.get(s.userId);
        return new JSONObject().put("Token", s.token).put("UserName", u.getString("Email")).put("UserInfo", userInfo(u));
    }

    private Session newSession(int userId) {
        Session s = new Session();
        s.token = hex();
        s.gallery = hex();
        s.userId = userId;
        renew(s);
        sessions.put(s.token, s);
        return s;
    }

    private static void renew(Session s) {
        s.expires = System.currentTimeMillis() + SESSION_TTL;
        s.renewUntil = System.currentTimeMillis() + RENEW_TTL;
    }

    private String grant(String kind, int id, int userId, long ttl) {
        Grant g = new Grant();
        g.kind = kind;
        g.id = id;
        g.userId = userId;
        g.expires = System.currentTimeMillis() + ttl;
        String token = hex();
        grants.put(token, g);
        return token;
    }

    private Grant granted(String token, String kind, int id) {
        Grant g = token == null ? null : grants.get(token);
        return g != null && g.kind.equals(kind) && (id < 0 || g.id == id) && g.expires > System.currentTimeMillis() ? g : null;
    }

    private void mail(JSONObject user, String kind, String base) throws JSONException {
        String id = grant(kind, user.getInt("UserId"), user.getInt("UserId"), LINK_TTL);
        String link = base + (kind.equals("verify") ? "verifyemail" : "passwordreset") + "?id=" + id;
        outbox.add(new JSONObject().put("To", user.getString("Email")).put("Kind", kind).put("Link", link).put("Id", id));
        System.out.println("[daycare server] mail to " + user.getString("Email") + ": " + link);
    }

    /** The children the user may see: approved ones are Active. */
    private boolean hasChild(JSONObject user, int childId) {
        return contains(user.optJSONArray("Children"), childId);
    }

    private JSONObject child(Call c, String id) throws JSONException {
        int childId = Integer.parseInt(id);
        if (!hasChild(c.user, childId) || !children.containsKey(childId)) throw new Fail("ACCESS_DENIED", 403, "No such child.");
        return children.get(childId);
    }

    private Session galleryOwner(String token) {
        for (Session s : sessions.values()) if (s.gallery.equals(token) && s.renewUntil > System.currentTimeMillis()) return s;
        return null;
    }

    // ---- HTTP -------------------------------------------------------------------------------------------------

    /** A failed call: its ErrorCode name, HTTP status, message and extra reply fields. */
    private static final class Fail extends RuntimeException {
        final String status;
        final int http;
        final JSONObject extra = new JSONObject();

        Fail(String status, int http, String message) {
            super(message);
            this.status = status;
            this.http = http;
        }

        Fail with(String key, Object value) {
            try {
                extra.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }

    /** A non-JSON reply (images, playlists, segments, files). */
    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final class Call {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        Session session;
        JSONObject user;

        Call(HttpExchange exchange, Matcher path, byte[] raw) {
            this.exchange = exchange;
            this.path = path;
            this.raw = raw;
            String q = exchange.getRequestURI().getRawQuery();
            for (String pair : q == null ? new String[0] : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String p(int group) {
            return path.group(group);
        }

        String q(String key) {
            return query.getOrDefault(key, "");
        }

        JSONObject body() {
            try {
                return raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new Fail("UNDEF", 400, "The request is not JSON.");
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String token() {
            String auth = header("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        /** The server's own base URL as the client reached it. */
        String base() {
            return "http://" + header("Host") + "/";
        }

        /** Looks the session up: none or unknown -> INVALID_SECURITY_TOKEN, expired -> INVALID_SESSION_ID. */
        void authenticate(boolean renewing) {
            Session s = token() == null ? null : sessions.get(token());
            long now = System.currentTimeMillis();
            if (s == null || s.renewUntil < now) throw new Fail("INVALID_SECURITY_TOKEN", 401, "Please sign in again.");
            if (s.expires < now && !renewing) throw new Fail("INVALID_SESSION_ID", 401, "The session has expired.");
            renew(s);
            session = s;
            user = users.get(s.userId);
        }
    }

    private interface Action {
        Object run(Call c) throws Exception;
    }

    /** auth: 0 none, 1 a live session, 2 a session that may be renewed (POST /session). */
    private void on(String method, String path, int auth, Action action) {
        routes.add(new Object[] {method, Pattern.compile(path), auth, action});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        synchronized (this) {
            hits.merge(exchange.getRequestMethod() + " " + path, 1, Integer::sum);
        }
        int http = 200;
        Object reply;
        try {
            reply = null;
            boolean pathFound = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (!m.matches()) continue;
                pathFound = true;
                if (!route[0].equals(exchange.getRequestMethod())) continue;
                Call call = new Call(exchange, m, raw);
                synchronized (this) {
                    if ((int) route[2] > 0) call.authenticate((int) route[2] == 2);
                    reply = ((Action) route[3]).run(call);
                }
                break;
            }
            if (reply == null) throw new Fail("UNDEF", pathFound ? 405 : 404, "No such call.");
        } catch (Fail f) {
            http = f.http;
            reply = f.extra;
            try {
                f.extra.put("Status", f.status).put("Message", f.getMessage());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            reply = new JSONObject();
        }
        byte[] bytes;
        String type;
        if (reply instanceof Raw) {
            bytes = ((Raw) reply).bytes;
            type = ((Raw) reply).type;
        } else {
            JSONObject json = (JSONObject) reply;
            try {
                if (!json.has("Status")) json.put("Status", http == 500 ? "UNDEF" : "OK");
                json.put("ApiVersion", 1);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Raw jpeg(byte[] bytes) {
        return new Raw("image/jpeg", bytes);
    }

    private static Raw notFound() {
        throw new Fail("ACCESS_DENIED", 404, "Not found.");
    }

    // ---- the calls --------------------------------------------------------------------------------------------

    private void routes() {
        // Sessions and sign-in
        on("POST", "session", 2, c -> {
            if (c.raw.length > 0 && c.body().has("DeviceUUID")) device(c.body(), c.user);
            return session(c.session);
        });
        on("POST", "login", 0, c -> {
            JSONObject b = c.body(), u = userByEmail(b.optString("Email"));
            if (u == null || !hash(u.getString("Salt"), b.optString("Password")).equals(u.getString("PasswordHash")))
                throw new Fail("INVALID_EMAIL_ADDRESS_PASSWORD", 401, "Wrong e-mail address or password.");
            return session(newSession(u.getInt("UserId")));
        });
        on("POST", "login/google", 0, c -> {
            JSONObject b = c.body(), u = userByEmail(b.optString("Email"));
            String[] parts = b.optString("IdToken").split("\\.");
            JSONObject claims;
            try {
                claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            } catch (RuntimeException | JSONException e) {
                throw new Fail("GOOGLE_FAIL", 401, "The Google sign-in could not be checked.");
            }
            if (u == null || !claims.optString("iss").endsWith("accounts.google.com") || !claims.optString("email").equalsIgnoreCase(u.getString("Email")))
                throw new Fail("GOOGLE_FAIL", 401, "No account for this Google sign-in.");
            u.put("EmailVerified", 1);
            return session(newSession(u.getInt("UserId")));
        });
        on("POST", "login/reset", 0, c -> {
            Grant g = granted(c.body().optString("Id"), "reset", -1);
            if (g == null) throw new Fail("ACCESS_DENIED", 403, "This password reset link is no longer valid.");
            grants.values().remove(g);
            return session(newSession(g.userId));
        });
        on("POST", "login/token", 0, c -> {
            Session s = sessions.get(c.body().optString("Token"));
            if (s == null || s.renewUntil < System.currentTimeMillis()) throw new Fail("INVALID_SECURITY_TOKEN", 401, "Please sign in again.");
            renew(s);
            return session(s);
        });
        on("POST", "terms", 1, c -> new JSONObject().put("UserInfo", userInfo(c.user.put("TermsConsent", 1))));
        // Account
        on("POST", "email/verification", 1, c -> {
            if (c.user.optInt("EmailVerified") == 0) mail(c.user, "verify", c.base());
            return new JSONObject();
        });
        on("POST", "email/verify", 0, c -> {
            Grant g = granted(c.body().optString("Id"), "verify", -1);
            if (g == null) throw new Fail("ACCESS_DENIED", 403, "This verification link is no longer valid.");
            grants.values().remove(g);
            users.get(g.userId).put("EmailVerified", 1);
            return new JSONObject();
        });
        on("POST", "password/forgot", 0, c -> {
            JSONObject u = userByEmail(c.body().optString("Email"));
            if (u == null) throw new Fail("INVALID_EMAIL_ADDRESS_PASSWORD", 404, "No account has this e-mail address.");
            mail(u, "reset", c.base());
            return new JSONObject();
        });
        on("POST", "register", 0, c -> {
            JSONObject b = c.body();
            checkEmail(b.optString("Email"));
            JSONObject daycare = daycareByCode(b.optString("DaycareCode"));
            if (b.optString("FirstName").trim().isEmpty() || b.optString("LastName").trim().isEmpty()) throw new Fail("UNDEF", 400, "First and last names are required.");
            checkPassword(b.optString("Password"));
            int id = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
            JSONObject u = new JSONObject().put("UserId", id).put("Email", b.getString("Email").trim()).put("UserRole", 1).put("DaycareId", daycare.getInt("DaycareId"))
                    .put("EmailSubscriptions", 15).put("ProfilePicture", 0).put("TermsConsent", 0).put("EmailVerified", 0).put("Children", new JSONArray());
            for (String k : USER_FIELDS) u.put(k, b.optString(k).trim());
            u.put("ChildName", b.optString("ChildName")).put("NumberOfChildren", b.optString("NumberOfChildren"));
            u.put("Name", u.getString("FirstName") + " " + u.getString("LastName"));
            setPassword(u, b.getString("Password"));
            users.put(id, u);
            mail(u, "verify", c.base());
            return new JSONObject().put("UserId", id);
        });
        on("GET", "validate/email", 0, c -> {
            checkEmail(c.q("email"));
            return new JSONObject();
        });
        on("GET", "validate/daycare-code", 0, c -> new JSONObject().put("DaycareName", daycareByCode(c.q("code")).getString("Name")));
        // Profile
        on("GET", "user", 1, c -> new JSONObject().put("UserInfo", userInfo(c.user)));
        on("PUT", "user", 1, c -> {
            JSONObject b = c.body();
            if (b.has("UserId") && b.optInt("UserId") != c.user.getInt("UserId")) throw new Fail("ACCESS_DENIED", 403, "This is not your profile.");
            if (b.has("FirstName") && b.optString("FirstName").trim().isEmpty()) throw new Fail("UNDEF", 400, "The first name is required.");
            if (!b.optString("Password").isEmpty()) {
                checkPassword(b.getString("Password"));
                setPassword(c.user, b.getString("Password"));
            }
            for (String k : USER_FIELDS) if (b.has(k)) c.user.put(k, b.optString(k).trim());
            if (b.has("EmailSubscriptions")) c.user.put("EmailSubscriptions", Integer.parseInt(b.getString("EmailSubscriptions")));
            c.user.put("Name", c.user.optString("FirstName") + " " + c.user.optString("LastName"));
            return new JSONObject().put("UserInfo", userInfo(c.user));
        });
        on("POST", "pictures/([01])/(\\d+)", 1, c -> {
            byte[] picture = multipartPart(c);
            if (picture.length < 3 || (picture[0] & 0xFF) != 0xFF || (picture[1] & 0xFF) != 0xD8) throw new Fail("UNDEF", 400, "The picture must be a JPEG.");
            JSONObject target = c.p(1).equals("1") ? c.user : child(c, c.p(2));
            if (c.p(1).equals("1") && !c.p(2).equals(c.user.getString("UserId"))) throw new Fail("ACCESS_DENIED", 403, "This is not your profile.");
            photos.put((c.p(1).equals("1") ? "user:" : "child:") + c.p(2), picture);
            target.put("ProfilePicture", 1);
            return new JSONObject();
        });
        on("GET", "user/photo/([\\w-]+)", 0, c -> photo("user:", users, decodeId(c.p(1))));
        on("GET", "child/photo/id/(\\d+)", 0, c -> photo("child:", children, c.p(1)));
        on("GET", "child/photo/([\\w-]+)", 0, c -> photo("child:", children, decodeId(c.p(1))));
        // Children
        on("GET", "children", 1, c -> {
            JSONArray list = new JSONArray();
            for (String key : new String[] {"Children", "Pending"}) {
                JSONArray ids = c.user.optJSONArray(key);
                for (int i = 0; ids != null && i < ids.length(); i++) list.put(copy(children.get(ids.getInt(i)), CHILD_LIST_FIELDS).put("Active", key.equals("Children") ? 1 : 0));
            }
            return new JSONObject().put("Children", list);
        });
        on("GET", "children/(\\d+)", 1, c -> new JSONObject().put("ChildInfo", copy(child(c, c.p(1)), CHILD_INFO_FIELDS)));
        on("PUT", "children/(\\d+)", 1, c -> {
            JSONObject child = child(c, c.p(1)), b = c.body();
            if (b.has("ChildId") && b.optInt("ChildId") != child.getInt("ChildId")) throw new Fail("ACCESS_DENIED", 403, "The form is for another child.");
            for (String k : CHILD_FORM_FIELDS) if (b.has(k)) child.put(k, b.optString(k).trim());
            if (b.has("PicturePermitted")) child.put("PicturePermitted", b.optInt("PicturePermitted"));
            if (b.has("MedicalInfo")) child.put("MedicalInfo", b.getJSONObject("MedicalInfo"));
            return new JSONObject().put("ChildInfo", copy(child, CHILD_INFO_FIELDS));
        });
        on("POST", "children/access-requests", 1, c -> {
            JSONObject b = c.body();
            for (JSONObject child : children.values()) {
                String name = b.optString("ChildName").trim();
                if (child.optString("AccessCode").equalsIgnoreCase(b.optString("AccessCode").trim())
                        && (name.equalsIgnoreCase(child.getString("FirstName")) || name.equalsIgnoreCase(child.getString("FirstName") + " " + child.getString("LastName")))) {
                    int id = child.getInt("ChildId");
                    if (hasChild(c.user, id) || contains(c.user.optJSONArray("Pending"), id)) throw new Fail("UNDEF", 409, "You already asked for this child.");
                    if (!c.user.has("Pending")) c.user.put("Pending", new JSONArray());
                    c.user.getJSONArray("Pending").put(id);
                    c.user.put("Relation" + id, b.optString("Relation"));
                    return new JSONObject();
                }
            }
            throw new Fail("ACCESS_DENIED", 404, "No child has this code and name.");
        });
        on("GET", "daycares/(\\d+)", 1, c -> {
            if (c.user.getInt("DaycareId") != Integer.parseInt(c.p(1))) throw new Fail("ACCESS_DENIED", 403, "Not your daycare.");
            return new JSONObject().put("DaycareInfo", copy(daycares.get(c.user.getInt("DaycareId")), DAYCARE_FIELDS));
        });
        on("GET", "children/(\\d+)/daily-report", 1, c -> dailyReport(child(c, c.p(1)).getInt("ChildId"), c.q("date"), c.q("type")));
        // Newsletters
        on("GET", "newsletters", 1, c -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : daycareNewsletters(c.user)) list.put(copy(n, "NewsletterId", "Title", "Date", "FileExtension", "AttachmentId"));
            return new JSONObject().put("Newsletters", list);
        });
        on("GET", "newsletters/(\\d+)", 1, c -> {
            for (JSONObject n : daycareNewsletters(c.user))
                if (n.getInt("NewsletterId") == Integer.parseInt(c.p(1)))
                    return copy(n, "NewsletterId", "Title", "Date", "Content", "FileExtension", "AttachmentId", "AttachmentMimeType", "AttachmentToken");
            throw new Fail("ACCESS_DENIED", 404, "No such newsletter.");
        });
        // Gallery
        on("GET", "children/(\\d+)/pictures", 1, c -> {
            int childId = child(c, c.p(1)).getInt("ChildId");
            List<JSONObject> album = new ArrayList<>();
            for (JSONObject p : pictures) if (p.getInt("ChildId") == childId) album.add(p);
            int offset = Math.max(0, Integer.parseInt(c.q("offset").isEmpty() ? "0" : c.q("offset")));
            int count = Integer.parseInt(c.q("count").isEmpty() ? "0" : c.q("count"));
            if (count < 0) throw new Fail("INVALID_REQUEST", 400, "The count must not be negative.");
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(album.size(), offset + Math.max(0, count)); i++) page.put(copy(album.get(i), "PictureId", "Title", "Description", "Date"));
            return new JSONObject().put("Token", c.session.gallery).put("Total", album.size()).put("Offset", offset).put("Pictures", page);
        });
        on("GET", "(?:children/(\\d+)/)?pictures/(\\d+)", 0, c -> { // a child's picture is the full-size one
            Session owner = galleryOwner(c.header("GALLERY_TOKEN") == null ? "" : c.header("GALLERY_TOKEN"));
            for (JSONObject p : pictures) {
                if (p.getInt("PictureId") == Integer.parseInt(c.p(2)) && (c.p(1) == null || p.getInt("ChildId") == Integer.parseInt(c.p(1))) && owner != null && hasChild(users.get(owner.userId), p.getInt("ChildId"))) {
                    int size = Math.max(1, Math.min(4, Integer.parseInt(c.q("size").isEmpty() ? "4" : c.q("size"))));
                    return jpeg(images.computeIfAbsent(p.getInt("PictureId") + "/" + size, k -> Media.jpeg(p.optInt("Color"), 160 << (size - 1), 120 << (size - 1), -1)));
                }
            }
            return notFound();
        });
        // Chat
        on("GET", "users/(\\d+)/threads", 1, c -> {
            if (c.user.getInt("UserId") != Integer.parseInt(c.p(1))) throw new Fail("ACCESS_DENIED", 403, "Not your threads.");
            JSONArray rows = new JSONArray(), ids = c.user.getJSONArray("Children");
            for (int i = 0; i < ids.length(); i++) {
                List<JSONObject> thread = messages.get(ids.getInt(i));
                if (thread == null || thread.isEmpty()) continue;
                JSONObject child = children.get(ids.getInt(i)), daycare = daycares.get(child.getInt("DaycareId")), staff = users.get(daycare.getInt("StaffId"));
                int read = readUpTo.getOrDefault(c.user.getInt("UserId") + ":" + ids.getInt(i), 0), unread = 0, seen = 0;
                for (JSONObject m : thread) {
                    if (m.getInt("id") <= read) seen++;
                    else if (m.getInt("user") != c.user.getInt("UserId")) unread++;
                }
                rows.put(new JSONArray().put(staff.getInt("UserId")).put(daycare.getInt("DaycareId")).put(child.getInt("ChildId")).put(child.getString("FirstName"))
                        .put(daycare.getString("Name")).put(child.getString("LastName")).put(staff.getString("Name")).put(avatar(c, staff.getInt("UserId")))
                        .put(unread).put(seen).put(message(c, thread.get(thread.size() - 1))));
            }
            return new JSONObject().put("rows", rows);
        });
        on("GET", "threads/(\\d+)/messages", 1, c -> {
            List<JSONObject> thread = thread(c);
            boolean newer = Boolean.parseBoolean(c.q("newer"));
            long from = c.q("from").isEmpty() ? 0 : Long.parseLong(c.q("from"));
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject m : thread) {
                int id = m.getInt("id");
                if (newer && from > 0 ? id > from : from <= 0 || id < from) page.add(m);
            }
            if (!(newer && from > 0) && page.size() > PAGE) page = page.subList(page.size() - PAGE, page.size());
            JSONArray list = new JSONArray(), senders = new JSONArray();
            List<Integer> seen = new ArrayList<>();
            for (JSONObject m : page) {
                list.put(message(c, m));
                if (!seen.contains(m.getInt("user"))) {
                    seen.add(m.getInt("user"));
                    senders.put(new JSONArray().put(m.getInt("user")).put(users.get(m.getInt("user")).getString("Name")).put(avatar(c, m.getInt("user"))));
                }
            }
            long fromId = page.isEmpty() ? (thread.isEmpty() ? 0 : Math.max(0, Math.min(from, thread.get(thread.size() - 1).getInt("id")))) : page.get(newer && from > 0 ? page.size() - 1 : 0).getInt("id");
            if (!page.isEmpty()) readUpTo.merge(c.user.getInt("UserId") + ":" + c.p(1), page.get(page.size() - 1).getInt("id"), Math::max);
            return new JSONObject().put("Users", senders).put("Messages", list).put("FromId", fromId)
                    .put("FirstId", thread.isEmpty() ? 0 : thread.get(0).getInt("id")).put("LastId", thread.isEmpty() ? 0 : thread.get(thread.size() - 1).getInt("id"));
        });
        on("POST", "threads/(\\d+)/messages", 1, c -> {
            List<JSONObject> thread = thread(c);
            JSONObject b = c.body();
            String text = b.optString("Message").trim();
            if (text.isEmpty() || text.length() > 2000) throw new Fail("UNDEF", 400, "A message has 1 to 2000 characters.");
            int id = thread.isEmpty() ? 1 : thread.get(thread.size() - 1).getInt("id") + 1;
            thread.add(new JSONObject().put("id", id).put("user", c.user.getInt("UserId")).put("text", text).put("date", System.currentTimeMillis()));
            return new JSONObject().put("MessageId", id);
        });
        // Videos and cameras
        on("GET", "videos", 1, c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject v : videos)
                if (v.getInt("DaycareId") == c.user.getInt("DaycareId") && (c.q("siteId").isEmpty() || c.q("siteId").equals(v.getString("SiteId")))) list.add(v);
            Comparator<JSONObject> order = c.q("sort").equals("VideoTitle") ? Comparator.comparing((JSONObject v) -> v.optString("Title").toLowerCase(Locale.ROOT))
                    : Comparator.comparingLong((JSONObject v) -> v.optLong("Date"));
            list.sort(c.q("order").equals("DESC") ? order.reversed() : order);
            int offset = Math.max(0, Integer.parseInt(c.q("offset").isEmpty() ? "0" : c.q("offset")));
            int count = Integer.parseInt(c.q("count").isEmpty() ? "999999" : c.q("count"));
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(list.size(), offset + Math.max(0, count)); i++) {
                JSONObject v = list.get(i);
                page.put(copy(v, "Title", "Description", "Date", "SiteId").put("VideoId", v.getString("VideoId")).put("Duration", v.getInt("Seconds"))
                        .put("DurationFormatted", duration(v.getInt("Seconds"))).put("Width", 64).put("Height", 48).put("Pic", true));
            }
            return new JSONObject().put("Token", c.session.gallery).put("Total", list.size()).put("Sites", sites).put("Videos", page);
        });
        on("GET", "videos/(\\d+)/stream", 1, c -> {
            JSONObject v = video(c.user, c.p(1));
            return copy(v, "SiteId", "Title", "Description").put("SiteName", sites.optString(v.getString("SiteId"))).put("DurationFormatted", duration(v.getInt("Seconds")))
                    .put("FileSize", Media.segment(color(v, "Color"), 0).length * segments(v) / 1024 + " KB").put("Dimension", "64x48").put("Width", 64).put("Height", 48)
                    .put("LastUpdated", v.getLong("Date")).put("Url", "videos/" + c.p(1) + "/index.m3u8")
                    .put("Token", grant("video", Integer.parseInt(c.p(1)), c.user.getInt("UserId"), RENEW_TTL)).put("IPAddress", c.exchange.getLocalAddress().getAddress().getHostAddress());
        });
        on("GET", "videos/(\\d+)/thumbnail.jpg", 0, c -> {
            Session owner = galleryOwner(c.header("GALLERY_TOKEN") == null ? "" : c.header("GALLERY_TOKEN"));
            if (owner == null) return notFound();
            return jpeg(Media.jpeg(color(video(users.get(owner.userId), c.p(1)), "Color"), 160, 120, -1));
        });
        on("GET", "files/(\\d+)", 0, c -> {
            for (JSONObject n : newsletters)
                if (n.optInt("AttachmentId") == Integer.parseInt(c.p(1)) && n.getString("AttachmentToken").equals(c.q("token")))
                    return new Raw(n.getString("AttachmentMimeType"), n.getString("AttachmentText").getBytes(StandardCharsets.UTF_8));
            return notFound();
        });
        on("GET", "files/videos/(\\d+)/index.m3u8", 0, c -> {
            if (granted(c.q("token"), "video", Integer.parseInt(c.p(1))) == null) return notFound();
            JSONObject v = findVideo(c.p(1));
            return new Raw("application/vnd.apple.mpegurl", Media.playlist(0, segments(v), true, "", "?token=" + c.q("token")).getBytes(StandardCharsets.UTF_8));
        });
        on("GET", "files/videos/(\\d+)/(\\d+).ts", 0, c -> {
            if (granted(c.q("token"), "video", Integer.parseInt(c.p(1))) == null) return notFound();
            return new Raw("video/mp2t", Media.segment(color(findVideo(c.p(1)), "Color"), Long.parseLong(c.p(2))));
        });
        on("POST", "streams/(\\d+)/token", 1, c -> {
            JSONObject child = child(c, c.p(1));
            if (!child.has("CameraColor")) throw new Fail("ACCESS_DENIED", 404, "This room has no camera.");
            return new JSONObject().put("VideoToken", grant("live", child.getInt("ChildId"), c.user.getInt("UserId"), STREAM_TTL));
        });
        on("POST", "streams/(\\d+)/keepalive", 1, c -> {
            Grant g = granted(c.body().optString("VideoToken"), "live", Integer.parseInt(c.p(1)));
            if (g == null || g.userId != c.user.getInt("UserId") || !hasChild(c.user, g.id)) throw new Fail("ACCESS_DENIED", 403, "The access to this camera has ended.");
            g.expires = System.currentTimeMillis() + STREAM_TTL;
            return new JSONObject();
        });
        on("GET", "streams/(\\d+)/live.m3u8", 0, c -> {
            live(c);
            long latest = (System.currentTimeMillis() - startedAt) / (Media.SEGMENT_SECONDS * 1000L), first = Math.max(0, latest - 3);
            return new Raw("application/vnd.apple.mpegurl", Media.playlist(first, latest - first + 1, false, "live/", "?token=" + c.q("token")).getBytes(StandardCharsets.UTF_8));
        });
        on("GET", "streams/(\\d+)/live/(\\d+).ts", 0, c -> {
            JSONObject child = live(c);
            if (Long.parseLong(c.p(2)) > (System.currentTimeMillis() - startedAt) / (Media.SEGMENT_SECONDS * 1000L)) return notFound();
            return new Raw("video/mp2t", Media.segment(color(child, "CameraColor"), Long.parseLong(c.p(2))));
        });
        on("GET", "streams/(\\d+)/snapshot.jpg", 0, c ->
                jpeg(Media.jpeg(color(live(c), "CameraColor"), 320, 240, (System.currentTimeMillis() - startedAt) / 500)));
        // Devices
        on("PUT", "device", 0, c -> {
            try {
                c.authenticate(true);
            } catch (Fail anonymous) {
                c.user = null;
            }
            device(c.body(), c.user);
            return new JSONObject();
        });
        on("PUT", "device/notifications", 1, c -> {
            JSONObject b = c.body();
            if (b.optString("DeviceUUID").isEmpty()) throw new Fail("UNDEF", 400, "DeviceUUID is required.");
            JSONObject d = device(new JSONObject().put("DeviceUUID", b.getString("DeviceUUID")), c.user);
            d.put("NotificationsEnabled", Boolean.parseBoolean(b.optString("Enabled")));
            return new JSONObject().put("Enabled", d.getBoolean("NotificationsEnabled"));
        });
    }

    private void checkEmail(String email) {
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("UNDEF", 400, "This is not an e-mail address.");
        if (userByEmail(email) != null) throw new Fail("UNDEF", 409, "This e-mail address is already registered.");
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) throw new Fail("UNDEF", 400, "The password must have at least 6 characters.");
    }

    private JSONObject daycareByCode(String code) {
        for (JSONObject d : daycares.values()) if (d.optString("Code").equalsIgnoreCase(code.trim()) && !code.trim().isEmpty()) return d;
        throw new Fail("ACCESS_DENIED", 404, "No daycare has this code.");
    }

    private static String decodeId(String encoded) {
        try {
            return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private Raw photo(String kind, Map<Integer, JSONObject> owners, String id) throws JSONException {
        JSONObject owner = id.matches("\\d+") ? owners.get(Integer.parseInt(id)) : null;
        if (owner == null || owner.optInt("ProfilePicture") == 0) return notFound();
        byte[] uploaded = photos.get(kind + id);
        return jpeg(uploaded != null ? uploaded : Media.jpeg(color(owner, "Color"), 200, 200, -1));
    }

    private String avatar(Call c, int userId) {
        return c.base() + "user/photo/" + Base64.getUrlEncoder().withoutPadding().encodeToString(Integer.toString(userId).getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject message(Call c, JSONObject m) throws JSONException {
        JSONObject sender = users.get(m.getInt("user"));
        return copy(m, "id", "user", "text", "date").put("name", sender.getString("Name")).put("avatar", avatar(c, m.getInt("user")));
    }

    private List<JSONObject> thread(Call c) throws JSONException {
        if (!c.q("userId").isEmpty() && !c.q("userId").equals(c.user.getString("UserId")) || c.raw.length > 0 && c.body().optInt("UserId") != c.user.getInt("UserId"))
            throw new Fail("ACCESS_DENIED", 403, "Not your thread.");
        int childId = Integer.parseInt(c.p(1));
        if (!hasChild(c.user, childId)) throw new Fail("CHAT_NOT_FOUND", 404, "No such conversation.");
        return messages.computeIfAbsent(childId, k -> new ArrayList<>());
    }

    private JSONObject dailyReport(int childId, String date, String type) throws JSONException {
        String today = day(0);
        JSONObject found = null;
        for (JSONObject r : reports) {
            String d = r.getString("ReportDate");
            if (r.getInt("ChildId") != childId || d.compareTo(today) > 0) continue;
            boolean match = type.equals("1") ? d.compareTo(date) < 0 && (found == null || d.compareTo(found.getString("ReportDate")) > 0)
                    : type.equals("2") ? d.compareTo(date) > 0 && (found == null || d.compareTo(found.getString("ReportDate")) < 0)
                    : date.isEmpty() ? found == null || d.compareTo(found.getString("ReportDate")) > 0 : d.equals(date);
            if (match) found = r;
        }
        if (found == null) throw new Fail("DAILYREPORT_NOT_FOUND", 404, "No daily report.").with("ReportDate", date);
        String state = found.getString("State");
        if (state.equals("ABSENT")) throw new Fail("CHILD_WAS_ABSENT", 200, "Absent.").with("ReportDate", found.getString("ReportDate"));
        if (state.equals("PENDING")) throw new Fail("DAILYREPORT_NOT_APPROVED", 200, "Not approved yet.").with("ReportDate", found.getString("ReportDate"));
        return copy(found, "ReportDate", "ChildId", "Html");
    }

    private List<JSONObject> daycareNewsletters(JSONObject user) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : newsletters) if (n.getInt("DaycareId") == user.getInt("DaycareId")) list.add(n);
        list.sort(Comparator.comparing((JSONObject n) -> n.optString("Date")).reversed());
        return list;
    }

    private JSONObject findVideo(String id) throws JSONException {
        for (JSONObject v : videos) if (v.getString("VideoId").equals(id)) return v;
        throw new Fail("ACCESS_DENIED", 404, "No such video.");
    }

    private JSONObject video(JSONObject user, String id) throws JSONException {
        JSONObject v = findVideo(id);
        if (v.getInt("DaycareId") != user.getInt("DaycareId")) throw new Fail("ACCESS_DENIED", 404, "No such video.");
        return v;
    }

    private static int color(JSONObject o, String key) {
        return Integer.parseInt(o.optString(key, "808080"), 16);
    }

    private static int segments(JSONObject video) throws JSONException {
        return (video.getInt("Seconds") + Media.SEGMENT_SECONDS - 1) / Media.SEGMENT_SECONDS;
    }

    private static String duration(int seconds) {
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    /** The child whose camera a live token opens. */
    private JSONObject live(Call c) {
        Grant g = granted(c.q("token"), "live", Integer.parseInt(c.p(1)));
        if (g == null) notFound();
        return children.get(g.id);
    }

    private JSONObject device(JSONObject info, JSONObject user) throws JSONException {
        String uuid = info.optString("DeviceUUID");
        if (uuid.isEmpty()) throw new Fail("UNDEF", 400, "DeviceUUID is required.");
        JSONObject d = devices.computeIfAbsent(uuid, k -> new JSONObject());
        for (java.util.Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String k = keys.next();
            d.put(k, info.get(k));
        }
        if (user != null) d.put("UserId", user.getInt("UserId"));
        return d;
    }

    private static byte[] multipartPart(Call c) {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Fail("UNDEF", 400, "A multipart picture is required.");
        byte[] boundary = ("\r\n--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(c.raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (start < 0 || end < 0) throw new Fail("UNDEF", 400, "A multipart picture is required.");
        return java.util.Arrays.copyOfRange(c.raw, start + 4, end);
    }

    /** The stored devices by DeviceUUID (device info, UserId, NotificationsEnabled). */
    public synchronized Map<String, JSONObject> devices() {
        return new LinkedHashMap<>(devices);
    }

    /** The daycare ends a parent's access to a child: its camera, pictures and reports are no longer theirs. */
    public synchronized void endAccess(int userId, int childId) throws JSONException {
        JSONArray ids = users.get(userId).getJSONArray("Children");
        for (int i = ids.length() - 1; i >= 0; i--) if (ids.getInt(i) == childId) ids.remove(i);
    }

    /** A child's conversation as stored ({id, user, text, date}, oldest first). */
    public synchronized List<JSONObject> messages(int childId) {
        return new ArrayList<>(messages.getOrDefault(childId, new ArrayList<>()));
    }

    /** A push as the daycare server sends it through FCM: the notification part (title, body) beside the data that the app
     * reads (type, target, info, title, body). */
    public static JSONObject push(String type, String target, String info, String title, String body) throws JSONException {
        return new JSONObject().put("notification", new JSONObject().put("title", title).put("body", body)).put("data", new JSONObject()
                .put("type", type).put("target", target).put("info", info).put("title", title).put("body", body));
    }

    /** The daycare's staff writes in a child's conversation; returns the message as a chat push carries it. */
    public synchronized JSONObject staffMessage(int childId, String text) throws JSONException {
        List<JSONObject> thread = messages.computeIfAbsent(childId, k -> new ArrayList<>());
        JSONObject staff = users.get(daycares.get(children.get(childId).getInt("DaycareId")).getInt("StaffId"));
        int id = thread.isEmpty() ? 1 : thread.get(thread.size() - 1).getInt("id") + 1;
        JSONObject m = new JSONObject().put("id", id).put("user", staff.getInt("UserId")).put("text", text).put("date", System.currentTimeMillis());
        thread.add(m);
        return new JSONObject(m.toString()).put("name", staff.getString("Name"));
    }
}
