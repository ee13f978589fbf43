/*
 * Responds to process lifecycle events once registerLifecycle has added it as an observer. On stop
 * it marks the app as in the background, cancels any running speed test and stops API change
 * collection. On start it marks the app as in the foreground and uses the diagnostics token to
 * fetch the transport test config, also starting balancer polling while a test is running. If no
 * token exists yet it sets pendingRestore instead; it then restarts API change collection when no
 * executor is present. foreground is volatile so that other threads see the latest value.
 */
package vigo.sdk;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import vigo.sdk.logging.Logger;

public class VigoLifecycleObserver extends Application implements LifecycleObserver {
    private final String tag = "VigoLifecycleObserver";
    public static volatile boolean foreground;

    // pending restore state
    static AtomicBoolean pendingRestore = new AtomicBoolean(false);

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appInBackground() {
        // While SdkGlobals.sdkFailed is set the handler does nothing; the catch blocks set it, so
        // after one failure both lifecycle callbacks stay inert.
        if (SdkGlobals.sdkFailed) {
            return;
        }
        try {
            Logger.log(tag, "App is in background");
            foreground = false;
            if (SdkGlobals.speedTestTask != null) {
                // cancel(true) also allows the task's thread to be interrupted if it is running.
                SdkGlobals.speedTestTask.cancel(true);
            }
            // A non-null apiChangesExecutor marks collection as running. appInForeground restarts
            // collection only when it is null, so the two handlers alternate.
            if(VigoSession.collectingSession != null && VigoSession.collectingSession.apiChangesExecutor != null) {
                VigoSession.collectingSession.stopApiChangesCollection(false);
            }
        } catch (Throwable thr) {
            SdkGlobals.sdkFailed = true;
            Logger.log(tag, thr.getMessage());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInForeground() {
        if (SdkGlobals.sdkFailed) {
            return;
        }
        Logger.log(tag, "App is in foreground");
        try {
            foreground = true;

            // A missing diagnostics object throws here and, through the catch below, sets
            // sdkFailed.
            String token = SdkGlobals.diagnostics.getToken();
            if(token == null) {
                // token is not available yet, flag it so it can be checked later
                pendingRestore.set(true);
            } else {
                if (SdkGlobals.testRunning) {
                    TelephonyMonitor.startBalancerPolling(token);
                }
                TelephonyMonitor.fetchTransportTestConfig(token);
            }

            if(VigoSession.collectingSession != null && VigoSession.collectingSession.apiChangesExecutor == null) {
                VigoSession.collectingSession.startApiChangesCollection();
            }
        } catch (Throwable thr) {
            SdkGlobals.sdkFailed = true;
            Logger.log(tag, thr.getMessage());
        }
    }

    public void registerLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        Logger.log(tag, "registerLifecycle: lifecycle registered");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
