/*
 * Runs a countdown in an Android service that can be both bound and started, and mirrors the
 * countdown in a foreground notification. Clients bind, get this object as a TimerControl through
 * LocalBinder, call attach with the notification config and time ceiling, then drive it with
 * start, pause, stop and addTime. Intents sent to the service carry action strings that reach the
 * same methods through onStartCommand and handleAction. Ticks arrive in the internal listener,
 * which refreshes the notification and forwards the remaining time to the client callback. The
 * foreground flag is set on the first start, cleared in stop, and gates every notification
 * refresh.
 */
package com.solnoto.timer.presentation.presentation;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callback.TimerCallback;

import notification.ProgressNotifier;

import timerstorage.TimerStorageFactory;

import control.ActionListener;
import control.TimerControl;

import config.NotificationConfig;

import countdown.CountdownTimer;
import countdown.CountdownTimerImpl;

public class ZTimerService extends Service implements TimerControl {

    private Binder binder;
    private CountdownTimer timer;
    private ProgressNotifier notifier;
    private NotificationConfig config;
    private ActionListener actionListener;
    private TimerCallback callback;
    /**
     * Upper bound for addTime; it stays 0 until attach is called.
     */
    private int maxTime;
    private boolean foreground;

    /**
     * Receives the timer's events and converts elapsed time into remaining time before passing it
     * on, so the client callback never sees raw elapsed values.
     */
    private final TimerCallback listener = new TimerCallback() {
        @Override
        public void onTick(final int elapsed) {
            refreshNotification();
            if (callback != null) {
                callback.onTick(timer.getDuration() - elapsed);
            }
        }

        @Override
        public void onFinish() {
            timer.pause();
            stop();
            if (callback != null) {
                callback.onFinish();
            }

            broadcastState();
        }
    };

    /**
     * Unknown actions are ignored, but the action listener is still notified for every action
     * received.
     */
    private void handleAction(String action) {
        switch (action) {
            case "com.solnoto.timer.STOP": {
                stop();
                break;
            }
            case "com.solnoto.timer.PAUSE": {
                pause();
                break;
            }
            case "com.solnoto.timer.RESUME": {
                start();
                break;
            }
            case "com.solnoto.timer.ADD_TIME": {
                // Needs attach to have run first, since config is only set there.
                addTime(config.getAddTimeStep());
                break;
            }
            default: {
                break;
            }
        }
        if (actionListener != null) {
            actionListener.onAction();
        }
    }

    private void broadcastState() {
        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(TimerStorageFactory.createBroadcastIntent());
    }

    private void updateNotification() {
        notifier.setActive(timer.isActive());
        notifier.setRemaining(getRemainingTime());
        notifier.setProgress(getProgressPercent());
    }

    /**
     * The overridden startService uses startForegroundService on API 26+, which is why
     * startForeground must follow right away; the flag keeps repeated starts from posting the
     * notification twice.
     */
    private void startForegroundMode() {
        if (!foreground) {
            startService(new Intent(getApplicationContext(), getClass()));
            startForeground(
                    config.getNotificationId(),
                    config.buildNotification(
                            notifier,
                            getApplicationContext()
                    )
            );
            foreground = true;
        }
    }

    /**
     * Does nothing until foreground mode has begun, so setTime or pause before the first start
     * never shows a notification.
     */
    private void refreshNotification() {
        if (foreground) {
            updateNotification();
            config.showNotification(
                    notifier, getApplicationContext()
            );
        }
    }

    @Override
    public int getTotalTime() {
        return timer.getDuration();
    }

    @Override
    public boolean isNotForeground() {
        return !foreground;
    }

    @Override
    public void setCallback(final TimerCallback callback) {
        this.callback = callback;
    }

    /**
     * Guards against division by zero for an unset duration, e.g. elapsed 30 of 120 gives 0.25 *
     * 100 = 25, with fractions truncated.
     */
    @Override
    public int getProgressPercent() {
        if (timer.getDuration() > 0) {
            return (int) (
                    ((float) timer.getElapsed() / timer.getDuration()
                    ) * 100);
        }
        return 0;
    }

    @Override
    public void setTime(final int time) {
        timer.setDuration(time);
        refreshNotification();
    }

    @Override
    public boolean isActive() {
        return timer.isActive();
    }

    @Override
    public int getRemainingTime() {
        return timer.getDuration() - timer.getElapsed();
    }

    @Override
    public void setActionListener(final ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void attach(final NotificationConfig config, final int maxTime) {
        this.config = config;
        this.config.setPackageName(getPackageName());
        this.maxTime = maxTime;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Creates the binder lazily and hands the same instance to every client.
        if (binder == null) {
            binder = new LocalBinder(this);
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The timer is created only once, but the notifier is replaced on every create.
        if (timer == null) {
            timer = new CountdownTimerImpl(listener);
        }
        notifier = new ProgressNotifier();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The intent can be null when the system restarts the service, so it is checked before
        // reading the action.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                handleAction(action);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void addTime(final int time) {
        // Example: duration 55, step 10, max 60 gives 65, so duration becomes 60 and the timer
        // resets. At or below the maximum, the duration only grows and elapsed time is kept.
        int newTime = timer.getDuration() + time;
        // Clamp to the configured maximum and restart the countdown
        if (newTime > maxTime) {
            timer.setDuration(maxTime);
            timer.reset();
        } else {
            timer.setDuration(newTime);
        }
        refreshNotification();
    }

    @Override
    public void pause() {
        if (isActive()) {
            timer.pause();
            refreshNotification();
        }
    }

    @Override
    public void start() {
        if (!isActive()) {
            timer.start();
            // The notifier is filled in before startForegroundMode builds the notification from
            // it, so the first notification shows current values.
            updateNotification();
            startForegroundMode();
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return startForegroundService(service);
        } else {
            return super.startService(service);
        }
    }

    @Override
    public void stop() {
        if (timer.isActive()) {
            timer.pause();
        }
        timer.setDuration(0);
        timer.reset();
        // Removes the notification. Clearing the flag lets the next start enter foreground mode
        // again.
        stopForeground(true);
        stopSelf();
        foreground = false;
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        // Unbinds through the application context.
        getApplicationContext().unbindService(serviceConnection);
    }

    /**
     * Gives in-process clients direct access to the service through its TimerControl interface.
     */
    public static class LocalBinder extends Binder {
        private final TimerControl service;

        LocalBinder(final TimerControl service) {
            this.service = service;
        }

        public TimerControl getService() {
            return service;
        }
    }
}
