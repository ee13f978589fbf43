// Stand-in for the account side of the app's API servers: the hello/auth token handshake,
// person tokens and their refresh, accounts by email or phone with passwords, e-mail
// verification, device sessions, SMS codes, phone binding, password change and the
// subscription state. Everything lives in memory and changes with the calls.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {

    /** Devices an account may be logged in on at once; one more gets 401 with the list. */
    static final int MAX_SESSIONS = 3;

    static final class Account {
        final long id;
        String email;
        String phone;
        String name;
        String password;
        boolean verified = true;
        boolean blocked;
        JsonObject subscription;
        final List<Session> sessions = new ArrayList<>();
        final List<String> verificationMails = new ArrayList<>();

        Account(long id) {
            this.id = id;
        }

        String login() {
            return email != null && !email.isEmpty() ? email : phone;
        }
    }

    static final class Session {
        final String deviceId;
        final String model;
        final String ip;
        String token;
        String refreshToken;

        Session(String deviceId, String model, String ip) {
            this.deviceId = deviceId;
            this.model = model;
            this.ip = ip;
        }
    }

    /** What an access token stands for: an anonymous install, or a person's session. */
    static final class Grant {
        final Account account;
        final Session session;
        boolean expired;

        Grant(Account account, Session session) {
            this.account = account;
            this.session = session;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextId = 100;
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Long> helloCodes = new ConcurrentHashMap<>();
    final Map<String, Grant> tokens = new ConcurrentHashMap<>();
    final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    /** Tokens handed out with a 401 "too many sessions"; they allow only sessions/clear. */
    final Map<String, Account> sessionClearTokens = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Long> smsSentAt = new ConcurrentHashMap<>();
    final Map<String, List<String>> smsLog = new ConcurrentHashMap<>();
    final List<String> acceptedPurchaseTokens = new ArrayList<>();
    final List<JsonObject> pushedPurchases = new ArrayList<>();
    volatile int smsRetryIntervalSeconds = 60;

    Accounts(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = create(Catalogue.str(a, "email", null), Catalogue.str(a, "phone", null),
                    Catalogue.str(a, "name", ""), a.get("password").getAsString());
            account.verified = true;
        }
    }

    String newToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    synchronized Account create(String email, String phone, String name, String password) {
        Account a = new Account(++nextId);
        a.email = email;
        a.phone = phone == null ? null : digits(phone);
        a.name = name;
        a.password = password;
        accounts.add(a);
        return a;
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    synchronized Account byEmail(String email) {
        for (Account a : accounts) {
            if (a.email != null && a.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byPhone(String phone) {
        String d = digits(phone);
        for (Account a : accounts) {
            if (a.phone != null && !d.isEmpty() && a.phone.equals(d)) {
                return a;
            }
        }
        return null;
    }

    /** A login is an email, or a phone number for accounts made by phone. */
    Account byLogin(String login) {
        Account a = byEmail(login);
        return a != null ? a : byPhone(login);
    }

    // ---- anonymous tokens: hello, then auth with the code and its hash ----

    String hello() {
        String code = newToken(8);
        helloCodes.put(code, System.currentTimeMillis());
        return code;
    }

    /**
     * Issues an install token for a code that hello gave out. The hash is made by the app from
     * the code and a constant it keeps; the stand-in does not know the constant and takes any
     * non-empty hash. A code is good once.
     */
    String auth(String code, String hash) {
        if (code == null || hash == null || hash.isEmpty() || helloCodes.remove(code) == null) {
            return null;
        }
        String token = newToken(16);
        tokens.put(token, new Grant(null, null));
        return token;
    }

    Grant grant(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Grant g = tokens.get(token);
        return g == null || g.expired ? null : g;
    }

    // ---- person login and sessions ----

    /** Opens (or renews) the session of this device and gives its token pair. */
    synchronized Session openSession(Account a, String deviceId, String model, String ip) {
        Session s = null;
        for (Session x : a.sessions) {
            if (x.deviceId.equals(deviceId)) {
                s = x;
            }
        }
        if (s == null) {
            s = new Session(deviceId, model, ip);
            a.sessions.add(s);
        } else {
            revoke(s);
        }
        s.token = newToken(16);
        s.refreshToken = newToken(16);
        tokens.put(s.token, new Grant(a, s));
        refreshTokens.put(s.refreshToken, s);
        return s;
    }

    synchronized boolean hasSessionFor(Account a, String deviceId) {
        for (Session x : a.sessions) {
            if (x.deviceId.equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    synchronized void revoke(Session s) {
        if (s.token != null) {
            tokens.remove(s.token);
        }
        if (s.refreshToken != null) {
            refreshTokens.remove(s.refreshToken);
        }
    }

    synchronized void closeSession(Account a, Session s) {
        revoke(s);
        a.sessions.remove(s);
    }

    synchronized Account accountOf(Session s) {
        for (Account a : accounts) {
            if (a.sessions.contains(s)) {
                return a;
            }
        }
        return null;
    }

    /** New token pair for a refresh token; null when the refresh token is unknown. */
    synchronized Session refresh(String refreshToken) {
        Session s = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (s == null) {
            return null;
        }
        Account a = accountOf(s);
        revoke(s);
        s.token = newToken(16);
        s.refreshToken = newToken(16);
        tokens.put(s.token, new Grant(a, s));
        refreshTokens.put(s.refreshToken, s);
        return s;
    }

    static JsonObject personJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("login", a.login());
        o.addProperty("email", a.email == null ? "" : a.email);
        if (a.phone != null) {
            o.addProperty("phone", a.phone);
        }
        o.addProperty("name", a.name);
        return o;
    }

    /** AccountInfo: {auth: {token, refreshToken}, person: {...}}. */
    static JsonObject accountInfo(Account a, Session s) {
        JsonObject auth = new JsonObject();
        auth.addProperty("token", s.token);
        auth.addProperty("refreshToken", s.refreshToken);
        JsonObject o = new JsonObject();
        o.add("auth", auth);
        o.add("person", personJson(a));
        return o;
    }

    static JsonArray sessionsJson(Account a) {
        JsonArray list = new JsonArray();
        for (Session s : a.sessions) {
            JsonObject o = new JsonObject();
            o.addProperty("model", s.model);
            o.addProperty("ip", s.ip);
            o.addProperty("deviceId", s.deviceId);
            list.add(o);
        }
        return list;
    }

    // ---- SMS codes ----

    /** Sends a new code; false when the last one went out less than the retry interval ago. */
    synchronized boolean sendSms(String phone) {
        String d = digits(phone);
        Long last = smsSentAt.get(d);
        long now = System.currentTimeMillis();
        if (last != null && now - last < smsRetryIntervalSeconds * 1000L) {
            return false;
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(d, code);
        smsSentAt.put(d, now);
        smsLog.computeIfAbsent(d, k -> new ArrayList<>()).add(code);
        return true;
    }

    /** 0: the code is right; 29: a wrong code; 30: no code was sent to this phone. */
    int checkSms(String phone, String code) {
        String sent = smsCodes.get(digits(phone));
        if (sent == null) {
            return 30;
        }
        return sent.equals(code) ? 0 : 29;
    }

    void useSms(String phone) {
        smsCodes.remove(digits(phone));
        smsSentAt.remove(digits(phone));
    }

    // ---- subscription ----

    static JsonObject subscriptionJson(String id, String productId, String appId, long purchase,
                                       long expire, boolean autoRenewing, boolean trial) {
        JsonObject s = new JsonObject();
        s.addProperty("appId", appId);
        s.addProperty("autoRenewing", autoRenewing);
        s.addProperty("expireTimeInMillis", expire);
        s.addProperty("id", id);
        s.addProperty("isTrial", trial);
        s.addProperty("purchaseTimeInMillis", purchase);
        s.addProperty("purchasedFrom", 1);
        s.addProperty("productId", productId);
        return s;
    }

    static Map<String, Object> copyOf(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return m;
    }
}
