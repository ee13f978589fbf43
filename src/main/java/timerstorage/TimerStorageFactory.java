package timerstorage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import timercontrols.TimerController;

/**
 * The sleep timer's wiring: the local broadcast sent when the time is up (ZTimerService sends it,
 * TimerReceiver in the music service pauses playback on it), and the timer screen's controller.
 */
public final class TimerStorageFactory {
    public static final String ACTION_TIMER_FINISHED = "com.solnoto.timer.FINISHED";
    private static final String PREFERENCES_NAME = "sleep_timer";

    private TimerStorageFactory() {
    }

    public static Intent createBroadcastIntent() {
        return new Intent(ACTION_TIMER_FINISHED);
    }

    public static IntentFilter createIntentFilter() {
        return new IntentFilter(ACTION_TIMER_FINISHED);
    }

    public static TimerStorage createStorage(Context context) {
        return new TimerStorage(context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    public static TimerController createController(TimerStorage storage) {
        return new TimerController(storage);
    }
}
