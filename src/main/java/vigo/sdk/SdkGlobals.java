/*
 * Process-wide static state shared by the SDK: active sessions keyed by int, the event sink, the
 * listener that PingTester reports to, the app context and locale, the background test tasks and
 * several settings with defaults.
 */
package vigo.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import vigo.sdk.EventSink;
import vigo.sdk.ContentTypeRegistry;

public final class SdkGlobals {
    public static final SparseArray<VigoSession> activeSessions = new SparseArray<>();
    public static EventSink eventSink = new EventSink();
    /**
     * PingTester.reportResult drops results while this is null.
     */
    public static TelephonyMonitor listener;
    static AsyncTask<Void, Void, Void> speedTestTask;
    static AsyncTask<Void, Void, Void> dnsTestTask;
    static AsyncTask<Void, Void, Void> hostTestTask;
    static AsyncTask<Void, Void, Void> referenceTestTask;
    public static Context appContext;
    /**
     * ARABIC makes SelectAnswersFragment lay out its answers right to left.
     */
    public static LocaleType locale;
    public static ContentTypeRegistry diagnostics;


    public static boolean initialized;
    public static int maxRetries = 10;
    public static String userIdHint = "Insert Service User ID";
    static boolean testRunning;
    static SdkPreferences preferences;
    /**
     * Only sdkFailed is volatile. The other fields give no cross-thread visibility guarantee, and
     * SparseArray is not thread-safe, so writes from other threads need their own synchronization.
     */
    public static volatile boolean sdkFailed;
    public static int qualityThreshold = 80;
    public static String audioTestKey = "audio_z";
    public static String gamingTestKey = "gaming_t";
    public static int stage;
    static EngineSenderPair httpTransport;
    static boolean refreshConfig;

    /**
     * Created once, when the class is first initialized.
     */
    static VigoLifecycleObserver lifecycleObserver = new VigoLifecycleObserver();
}
