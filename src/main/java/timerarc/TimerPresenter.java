package timerarc;

/**
 * Maps the timer dial to seconds: one turn of the arc is an hour, and turning on across the top
 * adds an hour (a circle), turning back across it takes one away.
 */
public interface TimerPresenter {
    void attach(TimerLifecycleListener listener, int max);

    void detach();

    int progressToSeconds(int progress);

    int getSeconds();

    /** The seconds the timer shows now; moves the dial unless the user is turning it. */
    void setSeconds(int seconds);

    void beginInteraction();

    void endInteraction();

    /** Asked before a move of the dial; crossesStart = the move jumps across the top. */
    boolean acceptsTouch(boolean crossesStart);
}
