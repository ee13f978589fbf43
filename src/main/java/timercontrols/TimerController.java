/*
 * Keeps the timer screen in step with a bound timer service. attachView picks the starting
 * seconds, shows them and binds the service; once it connects, the service gets the config, the
 * tick callback and the action listener. Every change goes through showState, which picks one of
 * three screens: running (pause), paused with time left (resume), or nothing set (start, showing
 * the chosen seconds). selectedSeconds holds the dial's choice until start hands it to the service
 * and to storage, and finishing or cancelling sets it back to zero.
 */
package timercontrols;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solnoto.timer.presentation.presentation.ZTimerService;

import callback.TimerCallback;
import config.NotificationConfig;
import control.ActionListener;
import control.TimerControl;
import timerarc.TimerModel;
import timerstorage.TimerStorage;

/**
 * Drives the timer screen over the bound ZTimerService: the chosen time, start, pause, resume and
 * cancel, and the countdown while the screen is shown.
 */
public class TimerController {
    /**
     * start ignores shorter choices: 59 seconds does nothing, while 60 starts the timer.
     */
    private static final int MIN_SECONDS = 60;

    private final TimerStorage storage;
    private TimerView view;
    private NotificationConfig config;
    private TimerControl service;
    private int selectedSeconds;

    /**
     * Ticks only relabel the dial with the time left; finishing clears the choice, so the screen
     * falls back to the start state at zero.
     */
    private final TimerCallback callback = new TimerCallback() {
        @Override
        public void onTick(int remaining) {
            if (view != null) {
                view.updateProgressLabel(remaining, TimerModel.MAX_SECONDS);
            }
        }

        @Override
        public void onFinish() {
            selectedSeconds = 0;
            showState();
        }
    };

    private final ActionListener actionListener = new ActionListener() {
        @Override
        public void onAction() {
            showState();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Once connected, what the service reports replaces the screen shown before binding; a
            // timer already running shows its remaining time with the pause button.
            service = ((ZTimerService.LocalBinder) binder).getService();
            service.attach(config, TimerModel.MAX_SECONDS);
            service.setCallback(callback);
            service.setActionListener(actionListener);
            showState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public TimerController(TimerStorage storage) {
        this.storage = storage;
    }

    public void attachView(TimerView view, NotificationConfig config, int seconds) {
        this.view = view;
        this.config = config;
        // A zero or negative argument falls back to the last started length, which is 0 when
        // nothing is stored.
        selectedSeconds = seconds > 0 ? seconds : storage.getLastSeconds();
        // Shown before binding, so the start state with the chosen seconds is on screen while no
        // service is connected.
        showState();
        Context context = view.provideAppContext();
        context.bindService(new Intent(context, ZTimerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void detachView() {
        if (service != null) {
            // The callbacks are cleared before unbinding, so later ticks no longer reach this
            // controller.
            service.setCallback(null);
            service.setActionListener(null);
            service.unbindService(connection);
            service = null;
        } else if (view != null) {
            // With no connection yet, the bind requested in attachView is released through the
            // view's context.
            view.provideAppContext().unbindService(connection);
        }
        view = null;
    }

    public void onSecondsChanged(int seconds) {
        selectedSeconds = seconds;
        if (view != null) {
            view.updateProgressLabel(seconds, TimerModel.MAX_SECONDS);
        }
    }

    public void restoreSeconds(int seconds) {
        // While a connected service holds a timer, restored seconds are ignored and the dial keeps
        // showing the time left.
        if (service == null || !hasTimer()) {
            onSecondsChanged(seconds);
        }
    }

    public void start() {
        if (service == null || selectedSeconds < MIN_SECONDS) {
            // Without a connection nothing starts and the length is not saved.
            return;
        }
        storage.setLastSeconds(selectedSeconds);
        service.setTime(selectedSeconds);
        service.start();
        showState();
    }

    public void pause() {
        if (service != null) {
            service.pause();
            showState();
        }
    }

    public void resume() {
        if (service != null) {
            // Resuming reuses start without setTime, so the remaining time is not reset here.
            service.start();
            showState();
        }
    }

    public void cancel() {
        if (service != null) {
            service.stop();
        }
        // Cleared even without a connection, so the start state shows zero.
        selectedSeconds = 0;
        showState();
    }

    /** A timer is set: running, or paused with time left. */
    private boolean hasTimer() {
        // Both times must be positive; a stopped or finished timer with 0 left counts as no timer.
        return service != null && service.getRemainingTime() > 0 && service.getTotalTime() > 0;
    }

    private void showState() {
        if (view == null) {
            return;
        }
        // isActive is checked first, so a running timer never reaches the paused branch.
        if (service != null && service.isActive()) {
            view.updateProgressLabel(service.getRemainingTime(), TimerModel.MAX_SECONDS);
            view.showPauseState();
        } else if (hasTimer()) {
            view.updateProgressLabel(service.getRemainingTime(), TimerModel.MAX_SECONDS);
            view.showResumeState();
        } else {
            view.updateProgressLabel(selectedSeconds, TimerModel.MAX_SECONDS);
            view.showStartState();
        }
    }
}
