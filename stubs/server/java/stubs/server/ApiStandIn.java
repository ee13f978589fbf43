// Stand-in for the app's servers: the music API (MusicApi, PhoneApi, SubscriptionApi, GeoApi,
// the play-redirect, download and stream URLs), the in-house ad server (RawApi, ZNAd), the ad
// stats host (AdEventTracker), the operator-info host, the event log (HttpLogSender), the
// quality SDK's /uxzoom host and a backup store. One in-process HTTP server on a free local port;
// every host the app knows maps to it, and the API's "/external/" prefix is optional. This class
// holds the HTTP plumbing and the routing; the data live in Catalogue and Accounts.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStandIn {

    /** A parsed request. Query values are percent-decoded once. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String ip;
        Map<String, List<String>> headers;

        String q(String name) {
            return query.get(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(bodyText());
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // falls through to the 400 below
            }
            throw new Reply(400, error(400, "Malformed JSON body"));
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** A response; thrown to leave a handler early with an error status. */
    static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        int status;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, JsonElement json) {
            super(null, null, false, false);
            this.status = status;
            this.body = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        }

        Reply(int status, String type, byte[] body) {
            super(null, null, false, false);
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static JsonObject error(int code, String text) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("text", text);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    static Reply ok(JsonElement json) {
        return new Reply(200, json);
    }

    static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalogue catalogue = new Catalogue("stubs/server/data.json");
    private final Accounts accounts = new Accounts(catalogue.data);

    private final List<Map<String, String>> statsEvents = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> plays = new CopyOnWriteArrayList<>();
    private final List<String> eventLogBatches = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> qualityReports = new CopyOnWriteArrayList<>();
    private final List<String> adRequests = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> adEvents = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> fcmTokens = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> backups = new ConcurrentHashMap<>();
    private final List<String> requestLog = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> lastQueries = new ConcurrentHashMap<>();
    private volatile String operatorName = "Stand-in Mobile";
    private volatile String inAppMessage;

    private ApiStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a new stand-in on a free port of the loopback address. */
    public static ApiStandIn start() {
        try {
            ApiStandIn s = new ApiStandIn();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stand-in", e);
        }
    }

    private static ApiStandIn shared;

    /**
     * One stand-in for the whole test JVM, started on first use, with the app's setting
     * ({@code app.api.host}) pointed at it. {@code host.HostRunner} keeps this package out of
     * Robolectric's sandbox so that the runner, which starts it before the app is created, and the
     * tests see the same one.
     */
    public static synchronized ApiStandIn shared() {
        if (shared == null) {
            shared = start();
            String root = shared.rootUrl();
            System.setProperty("app.api.host", root.substring(0, root.length() - 1));
        }
        return shared;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Base URL of the API, as the app's Retrofit clients take it: http://127.0.0.1:PORT/external/ */
    public String baseUrl() {
        return rootUrl() + "external/";
    }

    /** Root URL, for the hosts that the app addresses without /external/ (ads, stats, ...). */
    public String rootUrl() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = new Req();
        try {
            req.method = ex.getRequestMethod().toUpperCase();
            req.headers = ex.getRequestHeaders();
            req.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/external/") || path.equals("/external")) {
                path = path.substring("/external".length());
            }
            req.path = URLDecoder.decode(path.replaceAll("^/+|/+$", "").replace("+", "%2B"), StandardCharsets.UTF_8);
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    req.query.putIfAbsent(k, v);
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                req.body = in.readAllBytes();
            }
            requestLog.add(req.method + " /" + req.path);
            lastQueries.put(req.method + " /" + req.path, new LinkedHashMap<>(req.query));
            reply = route(req);
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = new Reply(500, error(500, String.valueOf(e)));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (reply.type != null) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
        }
        ex.getResponseHeaders().set("Server", "api-stand-in");
        boolean noBody = "HEAD".equals(req.method) || reply.status == 204 || reply.status == 304;
        if (noBody) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static final Pattern TRACK = Pattern.compile("track/(\\d+)(/.*)?");
    private static final Pattern ARTIST = Pattern.compile("artist/(\\d+)(/.*)?");
    private static final Pattern PLAY_REDIRECT = Pattern.compile("mobileapp/track/(\\d+)/play/redirect");
    private static final Pattern AUDIO = Pattern.compile("files/track/(\\d+)\\.wav");
    private static final Pattern LOCKED_AUDIO = Pattern.compile("files/locked/(\\d+)\\.wav");

    private Reply route(Req r) {
        String p = r.path;
        boolean get = r.method.equals("GET") || r.method.equals("HEAD");
        boolean post = r.method.equals("POST") || r.method.equals("PUT");
        Matcher m;
        // media, open to all
        if (get && (m = AUDIO.matcher(p)).matches()) {
            return audio(r, Long.parseLong(m.group(1)));
        }
        // a "chipped" track's download link: 423, the file is to be fetched through track/{id}/play
        if (get && LOCKED_AUDIO.matcher(p).matches()) {
            Reply reply = new Reply(423, "application/json", error(423, "Locked").toString().getBytes(StandardCharsets.UTF_8));
            reply.headers.put("X-Znf-Download-Enabled", "1");
            return reply;
        }
        if (get && p.startsWith("img/") && p.endsWith(".png")) {
            return new Reply(200, "image/png", Media.png(p));
        }
        // token handshake
        if (get && p.equals("hello")) {
            return token(accounts.hello());
        }
        if (get && p.equals("auth")) {
            String t = accounts.auth(r.q("code"), r.q("hash"));
            if (t == null) {
                throw new Reply(403, error(403, "Unknown or used code"));
            }
            return token(t);
        }
        // catalogue
        if (get && (p.equals("top") || p.equals("fresh"))) {
            requireToken(r);
            return ok(catalogue.trackPage(catalogue.byMode(p), Catalogue.pageNumber(r.q("page")), baseUrl()));
        }
        if (get && p.equals("genre")) {
            requireToken(r);
            return ok(catalogue.trackPage(catalogue.byGenre(String.valueOf(r.q("genre"))),
                    Catalogue.pageNumber(r.q("page")), baseUrl()));
        }
        if ((m = TRACK.matcher(p)).matches() && (get || post)) {
            return track(r, Long.parseLong(m.group(1)), m.group(2) == null ? "" : m.group(2));
        }
        if ((m = PLAY_REDIRECT.matcher(p)).matches() && get) {
            return playRedirect(r, Long.parseLong(m.group(1)));
        }
        if (post && p.equals("lyrics")) {
            requireToken(r);
            List<Long> ids = new ArrayList<>();
            JsonElement list = r.json().get("lyricsIds");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    ids.add(e.getAsLong());
                }
            }
            JsonObject o = new JsonObject();
            o.add("lyricsList", catalogue.lyricsByIds(ids));
            return ok(o);
        }
        if (get && p.equals("autocomplete")) {
            requireToken(r);
            JsonObject o = new JsonObject();
            o.add("terms", strings(catalogue.autocomplete(r.q("query"), 10)));
            return ok(o);
        }
        if (get && p.equals("search")) {
            return search(r);
        }
        if ((m = ARTIST.matcher(p)).matches() && get) {
            return artist(r, Long.parseLong(m.group(1)), m.group(2) == null ? "" : m.group(2));
        }
        if (get && p.startsWith("musicset/")) {
            return musicSet(r, p.substring("musicset/".length()));
        }
        if (get && p.equals("feed")) {
            requireToken(r);
            Set<String> types = new HashSet<>();
            if (r.q("types") != null && !r.q("types").isEmpty()) {
                types.addAll(Arrays.asList(r.q("types").split(",")));
            }
            Long dateFrom = r.q("date_from") == null ? null : Long.valueOf(r.q("date_from"));
            int limit = r.q("limit") == null ? 7 : Integer.parseInt(r.q("limit"));
            return ok(catalogue.feed(dateFrom, types, limit, baseUrl()));
        }
        if (get && p.equals("v3/playlist/daily")) {
            Accounts.Grant g = requireToken(r);
            String listener = r.q("globalId") != null ? r.q("globalId")
                    : g.account != null ? "person" + g.account.id : "";
            return ok(catalogue.daily(listener, !"false".equals(r.q("allow_explicit")), baseUrl()));
        }
        if (get && p.equals("options")) {
            requireToken(r);
            JsonObject o = new JsonObject();
            o.addProperty("options", catalogue.data.get("options").getAsString());
            if (inAppMessage != null) o.add("inAppMessageV2", JsonParser.parseString(inAppMessage));
            return ok(o);
        }
        if (get && p.equals("geoInfo")) {
            requireToken(r);
            JsonObject geo = catalogue.data.getAsJsonObject("geo");
            JsonObject o = new JsonObject();
            o.addProperty("state", geo.get("state").getAsString());
            o.addProperty("country", geo.get("country").getAsString());
            o.addProperty("ip", r.ip);
            return ok(o);
        }
        if (get && p.equals("feedback")) {
            requireToken(r);
            Map<String, String> f = new LinkedHashMap<>();
            f.put("email", r.q("email"));
            f.put("clientInfo", r.q("clientInfo"));
            f.put("text", r.q("text"));
            feedbacks.add(f);
            JsonObject o = success();
            o.addProperty("id", feedbacks.size());
            return ok(o);
        }
        if (post && p.equals("fcmtoken")) {
            requireToken(r);
            fcmTokens.add(Accounts.copyOf(r.json()));
            return ok(success());
        }
        // accounts, phone, subscription
        if (p.startsWith("person/") || p.startsWith("auth/") || p.equals("android/token/push")) {
            return person(r, p, get, post);
        }
        // other hosts: operator info, ad stats, in-house ads, event log, quality SDK, backup
        if (get && p.equals("opsosInfo")) {
            Reply reply = new Reply(204, "text/plain", new byte[0]); // the operator is in a header
            reply.headers.put("opsos", operatorName);
            return reply;
        }
        if (get && p.equals("onsh")) {
            statsEvents.add(new LinkedHashMap<>(r.query));
            return new Reply(200, "image/gif", new byte[0]);
        }
        if (post && p.equals("mobad01/single")) {
            return houseAd(r);
        }
        if (get && (p.equals("ad/show") || p.equals("ad/click"))) {
            Map<String, String> e = new LinkedHashMap<>(r.query);
            e.put("event", p.substring(3));
            adEvents.add(e);
            return new Reply(200, "text/plain", new byte[0]);
        }
        if (post && (p.equals("eventlog") || p.startsWith("eventlog/"))) {
            eventLogBatches.add(r.bodyText());
            return new Reply(200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        }
        if (get && p.startsWith("uxzoom/")) {
            return quality(r, p);
        }
        if (get && p.equals("backup")) { // the cloud backup's sections (one a device)
            JsonArray names = new JsonArray();
            backups.keySet().forEach(names::add);
            return new Reply(200, "application/json", names.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (p.startsWith("backup/") && p.length() > "backup/".length()) {
            String name = p.substring("backup/".length());
            if (post) {
                backups.put(name, r.body);
                return ok(success());
            }
            byte[] stored = backups.get(name);
            if (stored == null) {
                throw new Reply(404, error(404, "No backup " + name));
            }
            return new Reply(200, "application/octet-stream", stored);
        }
        throw new Reply(404, error(404, "No such endpoint: " + r.method + " /" + p));
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static Reply token(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return ok(o);
    }

    /**
     * The access_token query value must be a token this stand-in issued and has not expired;
     * otherwise the body carries error code 4, on which the app's interceptor gets a new token.
     */
    private Accounts.Grant requireToken(Req r) {
        Accounts.Grant g = accounts.grant(r.q("access_token"));
        if (g == null) {
            throw new Reply(401, error(4, "Token expired or unknown"));
        }
        return g;
    }

    private Accounts.Account requirePerson(Req r) {
        Accounts.Grant g = requireToken(r);
        if (g.account == null) {
            throw new Reply(401, error(3, "Not authorized"));
        }
        return g.account;
    }

    private boolean subscribed(Accounts.Grant g) {
        return g != null && g.account != null && active(g.account);
    }

    /** A subscription counts until its expiry; the server enforces it, the app takes what it reports. */
    private static boolean active(Accounts.Account a) {
        return a.subscription != null && a.subscription.get("expireTimeInMillis").getAsLong() > System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- catalogue handlers

    private JsonObject trackOr404(long id) {
        if (!catalogue.tracks.containsKey(id)) {
            throw new Reply(404, error(404, "Track not found"));
        }
        return catalogue.tracks.get(id);
    }

    /** A track to play or download: one its right holder withdrew ("gone") is no longer available, as an unknown one. */
    private JsonObject availableOr404(long id) {
        JsonObject t = trackOr404(id);
        if (Catalogue.flag(t, "gone")) {
            throw new Reply(404, error(404, "Track not found"));
        }
        return t;
    }

    private Reply track(Req r, long id, String rest) {
        Accounts.Grant g = requireToken(r);
        JsonObject t = trackOr404(id);
        switch (rest) {
            case "": {
                JsonObject o = new JsonObject();
                o.add("track", catalogue.trackJson(id, baseUrl()));
                return ok(o);
            }
            case "/lyrics": {
                JsonObject o = new JsonObject();
                o.add("lyricsList", catalogue.lyricsOf(id));
                return ok(o);
            }
            case "/download":
            case "/play": {
                availableOr404(id);
                if (Catalogue.flag(t, "premiumOnly") && !subscribed(g)) {
                    throw new Reply(403, error(403, "Subscription required"));
                }
                JsonObject full = catalogue.trackJson(id, baseUrl());
                JsonObject o = new JsonObject();
                boolean locked = rest.equals("/download") && Catalogue.flag(t, "chipped");
                o.addProperty("url", baseUrl() + (locked ? "files/locked/" : "files/track/") + id + ".wav");
                o.add("constraintRules", full.get("constraintRules"));
                o.add("possessorIds", full.get("possessorIds"));
                return ok(o);
            }
            default:
                throw new Reply(404, error(404, "No such endpoint"));
        }
    }

    private Reply playRedirect(Req r, long id) {
        Accounts.Grant g = requireToken(r);
        JsonObject t = availableOr404(id);
        if (Catalogue.flag(t, "premiumOnly") && !subscribed(g)) {
            throw new Reply(403, error(403, "Subscription required"));
        }
        Map<String, String> play = new LinkedHashMap<>(r.query);
        play.remove("access_token");
        play.put("trackId", String.valueOf(id));
        plays.add(play);
        Reply reply = new Reply(302, "text/plain", new byte[0]);
        reply.headers.put("Location", baseUrl() + "files/track/" + id + ".wav");
        return reply;
    }

    /** The tone, with byte ranges as ExoPlayer may ask them. */
    private Reply audio(Req r, long id) {
        trackOr404(id);
        byte[] all = Media.wav(id);
        String range = r.header("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(m.group(2)));
            if (from >= all.length) {
                Reply reply = new Reply(416, "audio/wav", new byte[0]);
                reply.headers.put("Content-Range", "bytes */" + all.length);
                return reply;
            }
            Reply reply = new Reply(206, "audio/wav", Arrays.copyOfRange(all, from, to + 1));
            reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            reply.headers.put("Accept-Ranges", "bytes");
            return reply;
        }
        Reply reply = new Reply(200, "audio/wav", all);
        reply.headers.put("Accept-Ranges", "bytes");
        return reply;
    }

    private Reply search(Req r) {
        requireToken(r);
        String query = r.q("query") == null ? "" : r.q("query");
        List<Long> ids = catalogue.search(query, r.q("sort"));
        Long artistId = catalogue.artistMatching(query);
        if (ids.isEmpty() && artistId == null) { // no hits: the app shows its "not found" state on a 404
            throw new Reply(404, error(404, "Nothing found"));
        }
        int page = Catalogue.pageNumber(r.q("page"));
        JsonObject o = catalogue.trackPage(ids, page, baseUrl());
        o.add("suggestList", strings(catalogue.autocomplete(query, 5)));
        if (artistId != null) {
            o.add("artist", catalogue.artistJson(artistId, baseUrl()));
        }
        return ok(o);
    }

    private Reply artist(Req r, long id, String rest) {
        requireToken(r);
        if (!catalogue.artists.containsKey(id)) {
            throw new Reply(404, error(404, "Artist not found"));
        }
        switch (rest) {
            case "": {
                JsonObject o = new JsonObject();
                o.add("artist", catalogue.artistJson(id, baseUrl()));
                return ok(o);
            }
            case "/tracks":
                return ok(catalogue.trackPage(catalogue.byArtist(id), Catalogue.pageNumber(r.q("page")), baseUrl()));
            case "/similar/playlist": {
                List<Long> ids = catalogue.similarTo(id);
                JsonObject o = new JsonObject();
                o.add("tracks", catalogue.trackArray(ids.subList(0, Math.min(10, ids.size())), baseUrl()));
                return ok(o);
            }
            default:
                throw new Reply(404, error(404, "No such endpoint"));
        }
    }

    private Reply musicSet(Req r, String what) {
        requireToken(r);
        int page = Catalogue.pageNumber(r.q("page"));
        switch (what) {
            case "list": {
                JsonObject o = catalogue.musicSetPage(catalogue.musicSetsWhere(s -> true), page,
                        Catalogue.PAGE_SIZE, baseUrl());
                o.addProperty("musicsetTypeId", "all");
                return ok(o);
            }
            case "list/compilation": {
                String name = r.q("name") == null ? "" : r.q("name");
                JsonObject o = catalogue.musicSetPage(catalogue.musicSetsWhere(
                        s -> name.equalsIgnoreCase(s.get("compilation").getAsString())), page,
                        Catalogue.PAGE_SIZE, baseUrl());
                o.addProperty("compilationName", name);
                return ok(o);
            }
            case "search": {
                String query = r.q("query") == null ? "" : r.q("query");
                int limit = r.q("limit") == null ? Catalogue.PAGE_SIZE : Math.max(1, Integer.parseInt(r.q("limit")));
                JsonObject o = catalogue.musicSetPage(catalogue.musicSetsWhere(
                        s -> Catalogue.matches(s.get("name").getAsString(), query)), page, limit, baseUrl());
                o.add("pages", o.get("pagesCount"));
                return ok(o);
            }
            case "detail": {
                JsonObject set = catalogue.musicSetByIdOrUrl(r.q("id"), r.q("url"));
                if (set == null) {
                    throw new Reply(404, error(404, "Music set not found"));
                }
                JsonObject o = new JsonObject();
                o.add("musicset", catalogue.musicSetJson(set, baseUrl(), false));
                o.add("tracks", catalogue.trackArray(catalogue.setTracks(set), baseUrl()));
                return ok(o);
            }
            default:
                throw new Reply(404, error(404, "No such endpoint"));
        }
    }

    // ---------------------------------------------------------------- accounts

    private static String field(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull()) {
                return e.getAsString();
            }
        }
        return null;
    }

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean validPhone(String phone) {
        String d = Accounts.digits(phone);
        return phone != null && phone.matches("\\+?[0-9]+") && d.length() >= 8 && d.length() <= 15;
    }

    /** Logs an account in on the device of the request, or answers as the login code expects. */
    private Reply login(Req r, Accounts.Account a, String password) {
        if (a == null) {
            throw new Reply(404, error(3, "Login not found"));
        }
        if (a.blocked) {
            throw new Reply(403, error(9, "Person blocked"));
        }
        if (!a.password.equals(password)) {
            throw new Reply(422, error(4, "Invalid password"));
        }
        JsonObject device = r.json().has("deviceId") && r.json().get("deviceId").isJsonObject()
                ? r.json().getAsJsonObject("deviceId") : new JsonObject();
        String deviceId = field(device, "code");
        String model = field(device, "model");
        deviceId = deviceId == null ? "unknown" : deviceId;
        if (!a.verified) {
            String t = accounts.newToken(16);
            accounts.sessionClearTokens.put(t, a);
            JsonObject o = new JsonObject();
            o.addProperty("token", t);
            o.addProperty("activationEmail", a.email);
            throw new Reply(412, o);
        }
        synchronized (accounts) {
            if (!accounts.hasSessionFor(a, deviceId) && a.sessions.size() >= Accounts.MAX_SESSIONS) {
                String t = accounts.newToken(16);
                accounts.sessionClearTokens.put(t, a);
                JsonObject o = new JsonObject();
                o.addProperty("token", t);
                o.add("sessions", Accounts.sessionsJson(a));
                throw new Reply(401, o);
            }
            Accounts.Session s = accounts.openSession(a, deviceId, model == null ? "" : model, r.ip);
            return ok(Accounts.accountInfo(a, s));
        }
    }

    private Reply person(Req r, String p, boolean get, boolean post) {
        switch ((post ? "POST " : get ? "GET " : r.method + " ") + p) {
            case "POST person/auth": {
                requireToken(r);
                JsonObject b = r.json();
                return login(r, accounts.byLogin(field(b, "login")), String.valueOf(field(b, "password")));
            }
            case "POST person/auth/phone": {
                requireToken(r);
                JsonObject b = r.json();
                return login(r, accounts.byPhone(field(b, "phone")), String.valueOf(field(b, "password")));
            }
            case "GET person/auth/refresh": {
                Accounts.Session s = accounts.refresh(r.q("refreshToken"));
                if (s == null) {
                    throw new Reply(422, error(2, "Unknown refresh token"));
                }
                Accounts.Account a = accounts.accountOf(s);
                if (a != null && a.blocked) {
                    accounts.closeSession(a, s);
                    throw new Reply(403, error(9, "Person blocked"));
                }
                JsonObject o = new JsonObject();
                o.addProperty("token", s.token);
                o.addProperty("refreshToken", s.refreshToken);
                return ok(o);
            }
            case "POST person/auth/sessions/clear": {
                String t = r.q("access_token");
                Accounts.Account a = t == null ? null : accounts.sessionClearTokens.get(t);
                if (a == null) {
                    Accounts.Grant g = accounts.grant(t);
                    a = g == null ? null : g.account;
                }
                if (a == null) {
                    throw new Reply(401, error(4, "Token expired or unknown"));
                }
                JsonElement list = r.json().get("sessions");
                if (list == null || !list.isJsonArray()) {
                    throw new Reply(400, error(400, "sessions expected"));
                }
                synchronized (accounts) {
                    for (JsonElement e : list.getAsJsonArray()) {
                        String deviceId = e.isJsonObject() ? field(e.getAsJsonObject(), "deviceId") : null;
                        for (Accounts.Session s : new ArrayList<>(a.sessions)) {
                            if (s.deviceId.equals(deviceId)) {
                                accounts.closeSession(a, s);
                            }
                        }
                    }
                    return ok(Accounts.sessionsJson(a));
                }
            }
            case "GET person/logout": {
                Accounts.Grant g = requireToken(r);
                if (g.account == null || g.session == null) {
                    throw new Reply(401, error(3, "Not authorized"));
                }
                accounts.closeSession(g.account, g.session);
                return ok(success());
            }
            case "GET person/info":
                return ok(Accounts.personJson(requirePerson(r)));
            case "POST person/registration": {
                requireToken(r);
                JsonObject b = r.json();
                String email = field(b, "email", "login");
                String password = field(b, "password", "pass");
                String name = field(b, "name", "displayName", "username");
                if (!validEmail(email)) {
                    throw new Reply(422, error(3, "Invalid email"));
                }
                if (accounts.byEmail(email) != null) {
                    throw new Reply(422, error(11, "Email already registered"));
                }
                if (password == null || password.length() < 6) {
                    throw new Reply(422, error(16, "Password too short"));
                }
                Accounts.Account a = accounts.create(email.trim(), null, name == null ? "" : name, password);
                a.verified = false;
                a.verificationMails.add(email.trim());
                JsonObject o = success();
                o.addProperty("id", a.id);
                return ok(o);
            }
            case "GET person/registration/verify": {
                Accounts.Account a = accounts.sessionClearTokens.get(String.valueOf(r.q("access_token")));
                if (a == null) {
                    Accounts.Grant g = accounts.grant(r.q("access_token"));
                    a = g == null ? null : g.account;
                }
                if (a == null) {
                    throw new Reply(401, error(4, "Token expired or unknown"));
                }
                if (a.verified) {
                    throw new Reply(409, error(10, "Already verified"));
                }
                a.verificationMails.add(a.email);
                return ok(success());
            }
            case "GET person/subscription": {
                Accounts.Account a = requirePerson(r);
                JsonObject o = new JsonObject();
                o.add("latestExpirationSubscription", active(a) ? a.subscription : JsonNull.INSTANCE);
                return ok(o);
            }
            case "POST person/subscription/autoRenewing": {
                Accounts.Account a = requirePerson(r);
                JsonObject b = r.json();
                if (a.subscription == null || !a.subscription.get("id").getAsString().equals(field(b, "id"))) {
                    throw new Reply(404, error(404, "No such subscription"));
                }
                a.subscription.addProperty("autoRenewing", b.get("on").getAsBoolean());
                return ok(success());
            }
            case "POST android/token/push": {
                Accounts.Account a = requirePerson(r);
                JsonObject b = r.json();
                accounts.pushedPurchases.add(b);
                String purchaseToken = field(b, "token");
                if (purchaseToken == null || !accounts.acceptedPurchaseTokens.contains(purchaseToken)) {
                    throw new Reply(422, error(22, "Purchase not verified"));
                }
                long now = System.currentTimeMillis();
                a.subscription = Accounts.subscriptionJson(purchaseToken, field(b, "productId"), field(b, "appId"),
                        now, now + 30L * 24 * 3600 * 1000, true, false);
                return ok(success());
            }
            case "POST person/add/phone": {
                Accounts.Account a = requirePerson(r);
                JsonObject b = r.json();
                String phone = Accounts.digits(field(b, "phone"));
                int check = accounts.checkSms(phone, field(b, "code"));
                if (check != 0) {
                    throw new Reply(422, error(check, "Wrong code"));
                }
                Accounts.Account other = accounts.byPhone(phone);
                if (other != null && other != a) {
                    throw new Reply(422, error(32, "Phone taken"));
                }
                accounts.useSms(phone);
                a.phone = phone;
                return ok(success());
            }
            case "GET auth/sms/countries":
                requireToken(r);
                return ok(catalogue.countries(baseUrl()));
            case "GET auth/sms/code/send": {
                requireToken(r);
                String phone = r.q("phone");
                if (!validPhone(phone)) {
                    throw new Reply(422, error(9, "Invalid phone"));
                }
                if (!accounts.sendSms(phone)) {
                    throw new Reply(422, error(28, "Code already sent, wait"));
                }
                JsonObject o = new JsonObject();
                o.addProperty("retryInterval", accounts.smsRetryIntervalSeconds);
                return ok(o);
            }
            case "GET auth/sms/code/check": {
                requireToken(r);
                int check = accounts.checkSms(r.q("phone"), r.q("code"));
                if (check != 0) {
                    throw new Reply(422, error(check, check == 29 ? "Wrong code" : "No code sent"));
                }
                return ok(success());
            }
            case "GET auth/phone/validate": {
                requireToken(r);
                String phone = r.q("phone");
                if (!validPhone(phone)) {
                    throw new Reply(422, error(9, "Invalid phone"));
                }
                if (accounts.byPhone(phone) != null) {
                    throw new Reply(422, error(32, "Phone taken"));
                }
                return ok(success());
            }
            case "GET auth/email/validate": {
                requireToken(r);
                String email = r.q("email");
                if (!validEmail(email)) {
                    throw new Reply(422, error(3, "Invalid email"));
                }
                if (accounts.byEmail(email) != null) {
                    throw new Reply(422, error(11, "Email already registered"));
                }
                return ok(success());
            }
            case "POST auth/phone/register": {
                requireToken(r);
                JsonObject b = r.json();
                String phone = Accounts.digits(field(b, "phone"));
                if (accounts.byPhone(phone) != null) {
                    throw new Reply(422, error(5, "Already registered"));
                }
                if (accounts.checkSms(phone, field(b, "code")) != 0) {
                    throw new Reply(422, error(29, "Wrong code"));
                }
                String password = field(b, "password");
                if (password == null || password.isEmpty()) {
                    throw new Reply(422, error(27, "Password required"));
                }
                accounts.useSms(phone);
                Accounts.Account a = accounts.create(null, phone, String.valueOf(field(b, "name")), password);
                return login(r, a, password);
            }
            case "POST auth/phone/change/password": {
                requireToken(r);
                JsonObject b = r.json();
                String phone = Accounts.digits(field(b, "phone"));
                Accounts.Account a = accounts.byPhone(phone);
                if (a == null) {
                    throw new Reply(422, error(5, "No account with this phone"));
                }
                int check = accounts.checkSms(phone, field(b, "code"));
                if (check != 0) {
                    throw new Reply(422, error(check, "Wrong code"));
                }
                String password = field(b, "password");
                if (password == null || password.isEmpty()) {
                    throw new Reply(422, error(27, "Password required"));
                }
                accounts.useSms(phone);
                a.password = password;
                return ok(success());
            }
            default:
                throw new Reply(404, error(404, "No such endpoint: " + r.method + " /" + p));
        }
    }

    // ---------------------------------------------------------------- other hosts

    private Reply houseAd(Req r) {
        adRequests.add(r.q("t") + " " + r.bodyText());
        String zone = r.q("t") == null ? "" : r.q("t");
        int n = adRequests.size();
        // a visitor keeps the cookie value it sends back; a new visitor gets a new one
        String visitor = "visitor-" + n;
        try {
            JsonElement sent = JsonParser.parseString(r.bodyText()).getAsJsonObject().get("cookies");
            if (sent != null && sent.isJsonObject() && sent.getAsJsonObject().has("znuid")) {
                visitor = sent.getAsJsonObject().get("znuid").getAsString();
            }
        } catch (RuntimeException ignored) {
            // a body that is not JSON counts as a new visitor
        }
        JsonObject cookie = new JsonObject();
        cookie.addProperty("value", visitor);
        cookie.addProperty("lifetime", 86400);
        JsonObject cookies = new JsonObject();
        cookies.add("znuid", cookie);
        JsonObject o = new JsonObject();
        o.addProperty("code", "<html><body style=\"margin:0;background:#2a6f97;color:#fff\">"
                + "<p>House ad " + n + " (" + zone + ")</p></body></html>");
        o.addProperty("onShow", rootUrl() + "ad/show?zone=" + zone + "&n=" + n);
        o.addProperty("onClick", rootUrl() + "ad/click?zone=" + zone + "&n=" + n);
        o.addProperty("refresh", 60);
        o.add("cookies", cookies);
        return ok(o);
    }

    private Reply quality(Req r, String p) {
        Map<String, String> report = new LinkedHashMap<>(r.query);
        report.put("path", "/" + p);
        qualityReports.add(report);
        if (p.equals("uxzoom/2/service/rate")) {
            // the feedback (rate) config of the data file (ConfigParser), with the server's time
            JsonObject o = catalogue.data.getAsJsonObject("qualityRate").deepCopy();
            o.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return ok(o);
        }
        if (p.equals("uxzoom/2/service/transport")) {
            // transport test config (TransportTestConfigParser): no test bit set, the host has no ping
            JsonObject o = new JsonObject();
            o.addProperty("test", 0);
            o.addProperty("timeout", 0);
            o.addProperty("amount", 5);
            o.add("reference_ip_tp", new JsonArray());
            o.add("reference_host_tp", new JsonArray());
            o.add("reference_dns_ip", new JsonArray());
            return ok(o);
        }
        if (p.equals("uxzoom/2/service/cdn")) {
            // balancer: timeout and one {cdnType: url} object per CDN (CdnConfig.filterCdnUrls)
            JsonObject o = new JsonObject();
            o.addProperty("timeout", 10000);
            o.add("cdn", new JsonArray());
            return ok(o);
        }
        return new Reply(200, "text/plain", new byte[0]);
    }

    // ---------------------------------------------------------------- for tests and the launcher

    /** The last SMS code sent to this phone (any formatting; digits count), or null. */
    public String lastSmsCode(String phone) {
        List<String> sent = accounts.smsLog.get(Accounts.digits(phone));
        return sent == null || sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** Seconds before a new SMS code may go to the same phone (60 by default). */
    public void setSmsRetryInterval(int seconds) {
        accounts.smsRetryIntervalSeconds = seconds;
    }

    /** Adds a verified account; email or phone may be null. */
    public void addAccount(String email, String phone, String name, String password) {
        accounts.create(email, phone, name, password);
    }

    public boolean hasAccount(String login) {
        return accounts.byLogin(login) != null;
    }

    /** The password an account has now (to see a password change). */
    public String passwordOf(String login) {
        Accounts.Account a = accounts.byLogin(login);
        return a == null ? null : a.password;
    }

    /** The phone bound to an account, digits only. */
    public String phoneOf(String login) {
        Accounts.Account a = accounts.byLogin(login);
        return a == null ? null : a.phone;
    }

    /** Marks a registered e-mail as confirmed, as the link in the verification mail would. */
    public void confirmEmail(String email) {
        Accounts.Account a = accounts.byEmail(email);
        if (a != null) {
            a.verified = true;
        }
    }

    /** Verification mails sent to this address (registration and each resend). */
    public List<String> verificationMails(String email) {
        Accounts.Account a = accounts.byEmail(email);
        return a == null ? Collections.emptyList() : new ArrayList<>(a.verificationMails);
    }

    public void setBlocked(String login, boolean blocked) {
        Accounts.Account a = accounts.byLogin(login);
        if (a != null) {
            a.blocked = blocked;
        }
    }

    /** Opens a session of the account on another device, as a login from there would. */
    public void addSession(String login, String deviceId, String model) {
        Accounts.Account a = accounts.byLogin(login);
        if (a != null) {
            accounts.openSession(a, deviceId, model, "127.0.0.1");
        }
    }

    /** Adds an account whose e-mail is not confirmed yet, as after registration. */
    public void addUnverifiedAccount(String email, String name, String password) {
        accounts.create(email, null, name, password).verified = false;
    }

    /** Device ids of the account's open sessions. */
    public List<String> sessionsOf(String login) {
        List<String> ids = new ArrayList<>();
        Accounts.Account a = accounts.byLogin(login);
        if (a != null) {
            synchronized (accounts) {
                a.sessions.forEach(s -> ids.add(s.deviceId));
            }
        }
        return ids;
    }

    /** Makes every token issued so far answer "expired" (error code 4), as after a timeout. */
    public void expireAllTokens() {
        accounts.tokens.values().forEach(g -> g.expired = true);
    }

    public void expireToken(String token) {
        Accounts.Grant g = accounts.tokens.get(token);
        if (g != null) {
            g.expired = true;
        }
    }

    /** Gives an account a subscription that runs until the given time. */
    /** A subscription bought elsewhere than the device's store (purchasedFrom other than 1), e.g. 2: on the web. */
    public void setSubscription(String login, String productId, long expireTimeInMillis, boolean autoRenewing, int purchasedFrom) {
        setSubscription(login, productId, expireTimeInMillis, autoRenewing);
        Accounts.Account a = accounts.byLogin(login);
        if (a != null) {
            a.subscription.addProperty("purchasedFrom", purchasedFrom);
        }
    }

    public void setSubscription(String login, String productId, long expireTimeInMillis, boolean autoRenewing) {
        Accounts.Account a = accounts.byLogin(login);
        if (a != null) {
            long now = System.currentTimeMillis();
            a.subscription = Accounts.subscriptionJson("sub-" + a.id, productId, "stand-in",
                    now, expireTimeInMillis, autoRenewing, false);
        }
    }

    public void clearSubscription(String login) {
        Accounts.Account a = accounts.byLogin(login);
        if (a != null) {
            a.subscription = null;
        }
    }

    /** The account's subscription as the server reports it, or null. */
    public Map<String, Object> subscriptionOf(String login) {
        Accounts.Account a = accounts.byLogin(login);
        return a == null || a.subscription == null ? null : Accounts.copyOf(a.subscription);
    }

    /** Lets a store purchase token pass the server's purchase check on android/token/push. */
    public void acceptPurchaseToken(String purchaseToken) {
        synchronized (accounts.acceptedPurchaseTokens) {
            accounts.acceptedPurchaseTokens.add(purchaseToken);
        }
    }

    /** Bodies the app pushed to android/token/push, accepted or not. */
    public List<Map<String, Object>> pushedPurchases() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : new ArrayList<>(accounts.pushedPurchases)) {
            out.add(Accounts.copyOf(o));
        }
        return out;
    }

    public void setOperatorName(String name) {
        operatorName = name;
    }

    /** Sets the in-app message (its "inAppMessageV2" JSON) that GET /options serves beside the options; null for none. */
    public void setInAppMessage(String json) {
        inAppMessage = json;
    }

    /** Sets the remote options that GET /options serves ("key=value;..."); gives back the previous ones. */
    public synchronized String setOptions(String options) {
        String previous = catalogue.data.get("options").getAsString();
        catalogue.data.addProperty("options", options);
        return previous;
    }

    /** Ad stats hits (stats host /onsh): their query values, dt among them. */
    public List<Map<String, String>> statsEvents() {
        return new ArrayList<>(statsEvents);
    }

    /** Play-redirect hits: place, placeId, action, encoded_identifier, trackId. */
    public List<Map<String, String>> plays() {
        return new ArrayList<>(plays);
    }

    /** Bodies the event log (HttpLogSender) posted, one JSON array text each. */
    public List<String> eventLogBatches() {
        return new ArrayList<>(eventLogBatches);
    }

    /** Quality SDK requests (/uxzoom/...): query values plus "path". */
    public List<Map<String, String>> qualityReports() {
        return new ArrayList<>(qualityReports);
    }

    /** House ad loads: "zone body" each. */
    public List<String> adRequests() {
        return new ArrayList<>(adRequests);
    }

    /** House ad show/click hits: their query values plus "event". */
    public List<Map<String, String>> adEvents() {
        return new ArrayList<>(adEvents);
    }

    public List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public List<Map<String, Object>> fcmTokens() {
        return new ArrayList<>(fcmTokens);
    }

    public byte[] backup(String name) {
        return backups.get(name);
    }

    public Set<String> backupNames() {
        return new HashSet<>(backups.keySet());
    }

    /** "METHOD /path" of every request, /external/ left out. */
    /** The query of the last "METHOD /path" request (e.g. "GET /track/1001"), or null. */
    public Map<String, String> lastQuery(String request) {
        return lastQueries.get(request);
    }

    public List<String> requests() {
        return new ArrayList<>(requestLog);
    }
}
