package vigo.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import transport.Pair;
import vigo.sdk.listeners.VigoConnectivityReceiver;
import vigo.sdk.logging.Logger;
import vigo.sdk.settings.BaseUrlProvider;

/**
 * The SDK's process-wide monitor (SdkGlobals.listener): it holds the context and telephony service
 * the collectors read, the custom fields sent with reports and feedback, and the loading-time
 * account that the reports carry. It is also the SDK's reporting engine: it collects what the
 * collectors hand in (cell changes, DNS and ping measurements) for the playing trackers and for the
 * API session, and sends the reports to /uxzoom/3/notify through the EventSender queue.
 *
 * A notify request carries its records as upper-case hex in the "pb" query value: the playback
 * records PlaybackReporter writes (tags 2, 3, 4, 12), then one tag-5 record per registered cell
 * (active flag byte, then the cell as CellInfoExtractor.writeRegisteredCell writes it) and one
 * tag-6 record per measurement key (type byte, sample count int, sample sum int, then the two
 * parameters as a short length and the bytes).
 */
public class TelephonyMonitor {

    /**
     * Loading time across all sessions: key sums the milliseconds spent with at least one session
     * loading, value is the elapsedRealtime when the count of loading sessions rose to 1 (0 while
     * none is loading). Changed under its own lock, together with activeSessions.
     */
    public static final Pair<Integer, Long> elapsedOffset = new Pair<>(0, 0L);

    /** The number of sessions loading right now. */
    public static int activeSessions;

    public final Context context;
    public final TelephonyManager telephonyManager;

    /** Writes the signal readings of the registered cells into their reports. */
    final CellInfoExtractor signalRecorder = new CellInfoExtractor();

    /** Takes the registered cells that the cell-info collector reads every second. */
    final CellInfoTracker cellInfoSink = new CellInfoTracker();

    /** Extra fields the app gives for the reports of the current session. */
    public Map<String, String> customFields;

    /** Extra fields the app gives for the next feedback; cleared when the feedback screen closes. */
    public Map<String, String> feedbackCustomFields;

    /** Tags of the records this class writes into a notify packet. */
    private static final short TAG_REGISTERED_CELL = 5;
    private static final short TAG_MEASUREMENT = 6;
    private static final short TAG_HEADER = 3;

    private static final String NOTIFY_PATH = "/uxzoom/3/notify";
    /** The tree names no path for it: a placeholder beside the service's rating config. */
    private static final String TRANSPORT_CONFIG_PATH = "/uxzoom/2/service/transport";

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private static final String TAG = "VigoTelephonyMonitor";

    private static boolean receiverRegistered;

    /** The host the last playback transport test ran against; tested again on a network change. */
    private static volatile String lastPlaybackHost;

    /** The number of trackers between onPlaybackStart and onPlaybackStop. Guarded by this. */
    private int playbackMonitors;

    /** Guards the API session below. */
    private final Object apiLock = new Object();
    /** The id of the running API session, or of the last one after it stopped ("" before any). */
    private String apiSessionId = "";
    private String apiContentId;
    private Map<String, String> apiCustomFields;
    private long apiStartWallTime;
    private short apiTzOffsetMinutes;
    /** What the API session collected since its last report; null while no API session runs. */
    private MetricsRegistry apiMetrics;

    /**
     * Registers the connectivity receiver (its first, sticky broadcast is dropped; later ones come
     * to onNetworkChanged). With start, the periodic collectors start at once.
     */
    public TelephonyMonitor(Context context, boolean start) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        registerConnectivityReceiver(context);
        if (start) {
            SdkGlobals.eventSink.start();
        }
    }

    private static synchronized void registerConnectivityReceiver(Context context) {
        if (receiverRegistered) {
            return;
        }
        try {
            context.registerReceiver(new VigoConnectivityReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        } catch (Exception e) {
            Logger.warn(TAG, "connectivity receiver not registered: " + e);
        }
    }

    /**
     * The loading time so far in milliseconds: the closed periods plus the one still open.
     */
    public static int getElapsedTime() {
        synchronized (elapsedOffset) {
            long open = elapsedOffset.value != 0L ? SystemClock.elapsedRealtime() - elapsedOffset.value : 0L;
            return (int) (elapsedOffset.key + open);
        }
    }

    /**
     * True when the object has the public no-argument getter and it gives a value, that is anything
     * but CellInfo.UNAVAILABLE (the platform's "not known" marker).
     */
    public static boolean hasMethodResult(Object target, String methodName) {
        if (target == null) {
            return false;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            Object result = method.invoke(target);
            if (result instanceof Integer) {
                return (Integer) result != CellInfo.UNAVAILABLE;
            }
            if (result instanceof Long) {
                return (Long) result != CellInfo.UNAVAILABLE_LONG;
            }
            return result != null;
        } catch (Exception e) {
            Logger.debug("VigoTelephonyMonitor", "hasMethodResult: " + methodName + ": " + e);
            return false;
        }
    }

    /**
     * Runs the transport tests of the current PlaybackConfig against the host on the test executor
     * (name resolution must not block the caller); nothing runs before the SDK has its context.
     */
    public static void startPingTest(final String host, final PingTester.TestType testType) {
        final Context context = SdkGlobals.appContext;
        if (context == null) {
            return;
        }
        if (testType == PingTester.TestType.PLAYBACK_TEST && host != null) {
            lastPlaybackHost = host;
        }
        PingTester.executor.submit(new Runnable() {
            @Override
            public void run() {
                PingTester.runTests(host, context, testType);
                resolveHosts(host, context, testType);
            }
        });
    }

    /**
     * The name-resolution part of the transport test: the tested host (HOST bit) and the config's
     * reference hosts (REFERENCE bit) are resolved through each IPv4 DNS server of the device; the
     * results come back to addMeasurement under the playback or the API codes.
     */
    private static void resolveHosts(String host, Context context, PingTester.TestType testType) {
        PlaybackConfig config = PlaybackConfig.current;
        if (config == null) {
            return;
        }
        boolean playback = testType == PingTester.TestType.PLAYBACK_TEST;
        for (String dns : PingTester.getDnsServers(context)) {
            if (dns.contains(":")) {
                continue;
            }
            if ((config.tests & DnsResolver.DnsQueryType.HOST.code) != 0 && host != null) {
                DnsResolver.resolveDnsAsync(testType, DnsResolver.DnsQueryType.HOST, host, dns, playback);
            }
            if ((config.tests & DnsResolver.DnsQueryType.REFERENCE.code) != 0) {
                for (String referenceHost : config.referenceHosts) {
                    DnsResolver.resolveDnsAsync(testType, DnsResolver.DnsQueryType.REFERENCE, referenceHost, dns, playback);
                }
            }
        }
    }

    /** A value made safe to put into a GET query (URL-encoded, UTF-8); null gives "". */
    public static String wrapForGet(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // ------------------------------------------------------------------ playback reports

    /**
     * Fills a notify request of a playback session: the query values (service, customer, session,
     * device, SDK build) and the packet, to which the collected records are added first. The
     * session's pending events are drained (oldest first: the cell records of each, then its
     * measurement counters), a fresh entry is queued for the measurements to come, and the current
     * registered cells close the packet. The packet is released here.
     */
    public Uri.Builder appendPlaybackParams(Uri.Builder builder, String contentId, String sessionId,
                                            BinaryWriter packet, LinkedStack<SessionPool> pendingEvents,
                                            Map<String, String> customFields) {
        try {
            // poll gives the newest entry first
            List<SessionPool> events = new ArrayList<>();
            for (SessionPool event = pendingEvents.poll(); event != null; event = pendingEvents.poll()) {
                events.add(event);
            }
            pendingEvents.offer(SessionPool.acquire());

            for (int i = events.size() - 1; i >= 0; i--) {
                SessionPool event = events.get(i);
                if (event.handler != null) {
                    packet.putBuffer(event.handler);
                    event.handler.release();
                    event.handler = null;
                }
                writeCounters(packet, event.sessions);
                event.release();
            }
            writeCells(packet, cellInfoSink.getCells());

            return appendReportParams(builder, contentId, sessionId, packet, customFields);
        } finally {
            packet.release();
        }
    }

    /** A tracker's playback has started: cell changes and measurements go to it from now on. */
    public synchronized void enablePlayback() {
        playbackMonitors++;
    }

    /** A tracker's playback has ended (its end event is sent). */
    public synchronized void stopMonitoring() {
        if (playbackMonitors > 0) {
            playbackMonitors--;
        }
    }

    /** The trackers of the registered sessions that have started a playback, while any plays. */
    private List<PlaybackReporter> playingTrackers() {
        List<PlaybackReporter> trackers = new ArrayList<>();
        synchronized (this) {
            if (playbackMonitors == 0) {
                return trackers;
            }
        }
        final SparseArray<VigoSession> sessions = SdkGlobals.activeSessions;
        synchronized (sessions) {
            for (int i = 0; i < sessions.size(); i++) {
                VigoSession session = sessions.valueAt(i);
                PlaybackReporter tracker = session != null ? session.tracker : null;
                if (tracker != null && tracker.getStartTimeMs() != 0) {
                    trackers.add(tracker);
                }
            }
        }
        return trackers;
    }

    // ------------------------------------------------------------------ collected data

    /**
     * The registered cells changed (handover, a cell gone or added): the changed cells become a new
     * event of each playing tracker (the measurements that follow are counted under it) and are
     * added to the API session's report.
     */
    public void reportCellsChanged(List<RegisteredCellHolder> cells) {
        final BinaryWriter records = BinaryWriter.obtain();
        try {
            writeCells(records, cells);
            synchronized (apiLock) {
                if (apiMetrics != null) {
                    if (apiMetrics.callback == null) {
                        apiMetrics.callback = BinaryWriter.obtain();
                    }
                    apiMetrics.callback.putBuffer(records);
                }
            }
            for (PlaybackReporter tracker : playingTrackers()) {
                SessionPool event = SessionPool.acquire();
                event.handler = BinaryWriter.obtain();
                event.handler.putBuffer(records);
                tracker.addEvent(event);
            }
        } finally {
            records.release();
        }
    }

    /**
     * A DNS resolution result (DnsResolver): the code, the time it took, the DNS server and the
     * resolved host's bytes, counted per (code, server, host).
     */
    public void addMeasurement(PingTester.TestType testType, byte code, int delay, String dnsServer, byte[] params) {
        addSample(testType, code, delay, utf8(dnsServer), params != null ? params : new byte[0]);
    }

    /**
     * A ping result (PingTester): the code (average RTT or packet loss of the target kind), its value
     * and the pinged address, counted per (code, address).
     */
    public void addTransportMeasurement(PingTester.TestType testType, byte code, int score, String destination) {
        addSample(testType, code, score, utf8(destination), new byte[0]);
    }

    private void addSample(PingTester.TestType testType, byte code, int value, byte[] param1, byte[] param2) {
        if (testType == PingTester.TestType.API_TEST) {
            synchronized (apiLock) {
                if (apiMetrics == null) {
                    return;
                }
                final MeasurementKey key = new MeasurementKey(code, param1, param2);
                PooledCounter counter = apiMetrics.countersByKey.get(key);
                if (counter == null) {
                    counter = PooledCounter.obtain();
                    apiMetrics.countersByKey.put(key, counter);
                }
                counter.offset++;
                counter.limit += value;
            }
        } else {
            for (PlaybackReporter tracker : playingTrackers()) {
                tracker.addPlaybackMeasurement(code, value, param1, param2);
            }
        }
    }

    /**
     * The network changed: the transport tests of what is measured now (the API session, the
     * playing host) run again on the new network.
     */
    public void onNetworkChanged(Network network) {
        if (SdkGlobals.sdkFailed) {
            return;
        }
        Logger.debug(TAG, "onNetworkChanged: " + network);
        rerunTransportTests();
    }

    private void rerunTransportTests() {
        boolean apiRunning;
        synchronized (apiLock) {
            apiRunning = apiMetrics != null;
        }
        if (apiRunning) {
            startPingTest(null, PingTester.TestType.API_TEST);
        }
        if (lastPlaybackHost != null && !playingTrackers().isEmpty()) {
            startPingTest(lastPlaybackHost, PingTester.TestType.PLAYBACK_TEST);
        }
    }

    // ------------------------------------------------------------------ API session

    /**
     * Starts the API session of the content: a new session id, its start time and zone, and an
     * empty collection; the API transport test runs at once.
     */
    public void startApiSession(String contentId, Map<String, String> customFields) {
        synchronized (apiLock) {
            if (apiMetrics != null) {
                recycle(apiMetrics);
            }
            apiMetrics = MetricsRegistry.obtain();
            apiSessionId = UUID.randomUUID().toString();
            apiContentId = contentId;
            apiCustomFields = customFields;
            apiStartWallTime = System.currentTimeMillis();
            apiTzOffsetMinutes = (short) (Calendar.getInstance().getTimeZone().getOffset(apiStartWallTime) / 60000);
        }
        Logger.debug(TAG, "startApiSession: API session " + apiSessionId + " for " + contentId);
        startPingTest(null, PingTester.TestType.API_TEST);
    }

    /** The API session's id: of the running session, or of the last one ("" before any). */
    public String getSessionId() {
        synchronized (apiLock) {
            return apiSessionId;
        }
    }

    /** Sends what the API session collected since its last report, and goes on collecting. */
    public void sendApiChangesHeartbeat() {
        sendApiReport(false);
    }

    /** Sends the API session's last report and ends its collection (its id stays readable). */
    public void stopApiReporting() {
        sendApiReport(true);
    }

    private void sendApiReport(boolean stop) {
        final MetricsRegistry collected;
        final String contentId;
        final String sessionId;
        final Map<String, String> customFields;
        final long startWallTime;
        final short tzOffsetMinutes;
        synchronized (apiLock) {
            if (apiMetrics == null) {
                return;
            }
            collected = apiMetrics;
            apiMetrics = stop ? null : MetricsRegistry.obtain();
            contentId = apiContentId;
            sessionId = apiSessionId;
            customFields = apiCustomFields;
            startWallTime = apiStartWallTime;
            tzOffsetMinutes = apiTzOffsetMinutes;
        }

        final BinaryWriter packet = BinaryWriter.obtain();
        try {
            final BinaryWriter header = BinaryWriter.obtain();
            header.startTag(TAG_HEADER);
            header.putString(sessionId)
                    .putLong(startWallTime)
                    .putShort(tzOffsetMinutes)
                    .fixLength()
                    .endTag();
            packet.putBuffer(header);
            header.release();

            if (collected.callback != null) {
                packet.putBuffer(collected.callback);
            }
            writeCounters(packet, collected.countersByKey);
            writeCells(packet, cellInfoSink.getCells());

            Uri.Builder builder = Uri.parse(BaseUrlProvider.getBaseUrl() + NOTIFY_PATH).buildUpon();
            enqueue(appendReportParams(builder, contentId, sessionId, packet, customFields).build());
        } catch (Exception e) {
            Logger.error(TAG, "Error sending API report", e);
        } finally {
            packet.release();
            recycle(collected);
        }
    }

    private static void recycle(MetricsRegistry metrics) {
        if (metrics.callback != null) {
            metrics.callback.release();
            metrics.callback = null;
        }
        metrics.recycle();
    }

    // ------------------------------------------------------------------ configs from the server

    /**
     * Fetches the transport test config of the service (TransportTestConfigParser makes it the
     * current PlaybackConfig); once it is there, the tests of what is measured now run.
     */
    public static void fetchTransportTestConfig(final String serviceId) {
        if (SdkGlobals.sdkFailed || SdkGlobals.httpTransport == null) {
            return;
        }
        PingTester.executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Payload response = SdkGlobals.httpTransport.second.send(serviceUrl(TRANSPORT_CONFIG_PATH, serviceId),
                            new HashMap<String, String>());
                    JSONObject json = response.toJsonObject();
                    if (json == null) {
                        Logger.debug(TAG, "fetchTransportTestConfig: no config (" + response.status + ")");
                        return;
                    }
                    TransportTestConfigParser.parse(json);
                    TelephonyMonitor monitor = SdkGlobals.listener;
                    if (PlaybackConfig.current != null && monitor != null) {
                        monitor.rerunTransportTests();
                    }
                } catch (Exception e) {
                    Logger.warn(TAG, "fetchTransportTestConfig: " + e);
                }
            }
        });
    }

    /**
     * The callers ask for balancer polling only while a speed test runs (SdkGlobals.testRunning),
     * which nothing in the SDK starts, and nothing reads the CDN config it would keep: there is
     * nothing to poll.
     */
    public static void startBalancerPolling(final String serviceId) {
    }

    private static String serviceUrl(String path, String serviceId) {
        return Uri.parse(BaseUrlProvider.getBaseUrl() + path).buildUpon()
                .appendQueryParameter("svcid", serviceId != null ? serviceId : "")
                .appendQueryParameter("cid", SdkGlobals.userIdHint != null ? SdkGlobals.userIdHint : "")
                .appendQueryParameter("sdk_version", BaseUrlProvider.getSdkVersion())
                .build()
                .toString();
    }

    // ------------------------------------------------------------------ writing and sending

    /**
     * The query values of a report, the packet (hex) last; custom fields go as "custom" in the form
     * the rating request sends them: key=value pairs joined by commas, with backslash and comma
     * escaped by a backslash.
     */
    private Uri.Builder appendReportParams(Uri.Builder builder, String contentId, String sessionId,
                                           BinaryWriter packet, Map<String, String> customFields) {
        builder.appendQueryParameter("svcid", contentId != null ? contentId : "")
                .appendQueryParameter("cid", SdkGlobals.userIdHint != null ? SdkGlobals.userIdHint : "")
                .appendQueryParameter("wid", sessionId != null ? sessionId : "")
                .appendQueryParameter("eid", deviceId())
                .appendQueryParameter("sdk_variant", String.valueOf(BaseUrlProvider.getSdkVariant()))
                .appendQueryParameter("sdk_version", BaseUrlProvider.getSdkVersion());
        if (customFields != null) {
            StringBuilder custom = new StringBuilder();
            for (Map.Entry<String, String> field : customFields.entrySet()) {
                if (custom.length() > 0) {
                    custom.append(',');
                }
                custom.append(escapeCustom(field.getKey())).append('=').append(escapeCustom(field.getValue()));
            }
            builder.appendQueryParameter("custom", custom.toString());
        }
        return builder.appendQueryParameter("pb", toHex(packet.toByteArray()));
    }

    private static String escapeCustom(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace(",", "\\,");
    }

    private String deviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    private static void enqueue(Uri url) {
        final OutgoingRequest request = new OutgoingRequest();
        request.url = url;
        request.enqueuedAt = System.currentTimeMillis();
        VigoSession.workerTask.enqueue(request);
    }

    /** One tag-5 record per cell; the cells' signal lists are released once written. */
    private void writeCells(BinaryWriter packet, List<RegisteredCellHolder> cells) {
        for (RegisteredCellHolder cell : cells) {
            final BinaryWriter record = BinaryWriter.obtain();
            record.startTag(TAG_REGISTERED_CELL);
            record.putByte(cell.active ? (byte) 1 : (byte) 0);
            signalRecorder.writeRegisteredCell(record, cell);
            record.endTag();
            packet.putBuffer(record);
            record.release();
            if (cell.signalList != null) {
                cell.signalList.release();
                cell.signalList = null;
            }
        }
    }

    /** One tag-6 record per measurement key. */
    private static void writeCounters(BinaryWriter packet, Map<MeasurementKey, PooledCounter> counters) {
        for (Map.Entry<MeasurementKey, PooledCounter> entry : counters.entrySet()) {
            final MeasurementKey key = entry.getKey();
            final BinaryWriter record = BinaryWriter.obtain();
            record.startTag(TAG_MEASUREMENT);
            record.putByte(key.getType())
                    .putInt(entry.getValue().offset)
                    .putInt(entry.getValue().limit);
            putParam(record, key.getParam1());
            putParam(record, key.getParam2());
            record.fixLength().endTag();
            packet.putBuffer(record);
            record.release();
        }
    }

    /** A short length and the bytes; at most 1024 of them. */
    private static void putParam(BinaryWriter record, byte[] param) {
        int length = param == null ? 0 : Math.min(param.length, 1024);
        record.putShort((short) length);
        if (length > 0) {
            record.putBytes(param, length);
        }
    }

    private static byte[] utf8(String value) {
        return value == null ? new byte[0] : value.getBytes(Charset.forName("UTF-8"));
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
