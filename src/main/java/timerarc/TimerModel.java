/*
 * Tracks the sleep timer's seconds and turns them into a dial state for a TimerLifecycleListener:
 * the arc progress within the current hour, plus the whole hours as circles, capped at MAX_LAPS.
 * attach pushes the current state to a new listener. setSeconds keeps it up to date unless a drag
 * is in progress (between beginInteraction and endInteraction) or no listener is attached. During
 * a drag, acceptsTouch shifts the lap count when the arc crosses its start, and progressToSeconds
 * maps the arc position back to seconds.
 */
package timerarc;

/**
 * The timer dial: an hour per turn, up to MAX_LAPS whole hours shown as circles, so at most
 * MAX_SECONDS in all.
 */
public class TimerModel implements TimerPresenter {
    public static final int LAP_SECONDS = 3600;
    public static final int MAX_LAPS = 4;
    /**
     * (4 + 1) × 3600 = 18000 seconds: four full circles plus one full turn of the arc.
     */
    public static final int MAX_SECONDS = (MAX_LAPS + 1) * LAP_SECONDS;

    private TimerLifecycleListener listener;
    private int max = 100;
    private int laps;
    private int seconds;
    private boolean interacting;

    @Override
    public void attach(TimerLifecycleListener listener, int max) {
        this.listener = listener;
        // A zero or negative max falls back to 100, which keeps the divisions by max from dividing
        // by zero.
        this.max = max > 0 ? max : 100;
        laps = lapsOf(seconds);
        listener.setCircleCount(laps);
        listener.setSeekProgress(secondsToProgress(seconds));
    }

    @Override
    public void detach() {
        listener = null;
        interacting = false;
    }

    @Override
    public int progressToSeconds(int progress) {
        // With max 100 and laps 2, progress 25 gives 7200 + 900 = 8100 seconds; any total above
        // 18000 is capped.
        return Math.min(laps * LAP_SECONDS + progress * LAP_SECONDS / max, MAX_SECONDS);
    }

    @Override
    public int getSeconds() {
        return seconds;
    }

    @Override
    public void setSeconds(int seconds) {
        this.seconds = seconds;
        // The seconds are still stored, so attach or the first update after the drag shows them.
        if (interacting || listener == null) {
            return;
        }
        int newLaps = lapsOf(seconds);
        if (newLaps != laps) {
            // Losing exactly one hour animates one circle away, unless an animation is still
            // running, in which case the count is set directly. Dropping to zero clears every
            // circle, and any other jump sets the count.
            if (newLaps == laps - 1 && newLaps > 0 && !listener.isCirclesAnimating()) {
                listener.resetCircles();
            } else if (newLaps == 0) {
                listener.clearCircles();
            } else {
                listener.setCircleCount(newLaps);
            }
            laps = newLaps;
        }
        listener.setSeekProgress(secondsToProgress(seconds));
    }

    @Override
    public void beginInteraction() {
        interacting = true;
    }

    @Override
    public void endInteraction() {
        interacting = false;
    }

    @Override
    public boolean acceptsTouch(boolean crossesStart) {
        if (!crossesStart) {
            return true;
        }
        // The arc's half decides the direction: with max 100, progress 80 means the drag crossed
        // the start going forward and adds a lap, while 20 means it went backwards and removes
        // one. Refusing at MAX_LAPS or at zero keeps laps within 0..4.
        boolean forward = secondsToProgress(seconds) > max / 2;
        if (forward) {
            if (laps >= MAX_LAPS) {
                return false;
            }
            laps++;
        } else {
            if (laps == 0) {
                return false;
            }
            laps--;
        }
        if (listener != null) {
            listener.setCircleCount(laps);
        }
        return true;
    }

    private static int lapsOf(int seconds) {
        return Math.min(Math.max(seconds, 0) / LAP_SECONDS, MAX_LAPS);
    }

    private int secondsToProgress(int seconds) {
        // Above MAX_SECONDS, withinLap exceeds an hour, so the result is capped at max. For
        // example, 4000 seconds with max 100 gives lap 1, withinLap 400 and progress 11.
        int withinLap = Math.max(seconds, 0) - lapsOf(seconds) * LAP_SECONDS;
        return Math.min(withinLap * max / LAP_SECONDS, max);
    }
}
