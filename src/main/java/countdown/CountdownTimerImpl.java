/*
 * Keeps the countdown in three fields that only the main looper touches, since every tick runs on
 * a Handler bound to it. One reusable Runnable is the clock: start posts it once, each run reposts
 * it until the duration is reached, and pause removes it. The callback hears every tick and the
 * finish.
 */
package countdown;

import android.os.Handler;
import android.os.Looper;

import callback.TimerCallback;

/**
 * Counts seconds on the main looper: each second it reports the elapsed seconds, and once they
 * reach the duration it stops and reports the finish.
 */
public class CountdownTimerImpl implements CountdownTimer {
    private static final long TICK_MS = 1000L;

    private final TimerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration;
    private int elapsed;
    private boolean active;

    /**
     * Elapsed is raised before onTick, so the first report is 1. With duration 3, the ticks report
     * 1, 2 and 3, and onFinish follows the third in the same run.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A run already queued when pause was called is dropped here, so a late tick never
            // counts.
            if (!active) {
                return;
            }
            elapsed++;
            callback.onTick(elapsed);
            if (elapsed >= duration) {
                active = false;
                callback.onFinish();
            } else if (active) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public CountdownTimerImpl(TimerCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getElapsed() {
        return elapsed;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void start() {
        // A second start while running would queue a second tick and count twice as fast. A
        // countdown that has reached its duration (duration 0 included) stays stopped until reset
        // lowers elapsed.
        if (active || elapsed >= duration) {
            return;
        }
        active = true;
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        active = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void reset() {
        // Leaves active and any queued tick as they are, so a running countdown counts on from 0.
        elapsed = 0;
    }
}
