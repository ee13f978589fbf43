package countdown;

/**
 * A pausable countdown in whole seconds.
 */
public interface CountdownTimer {
    int getDuration();

    void setDuration(int duration);

    int getElapsed();

    boolean isActive();

    void start();

    void pause();

    /** Sets the elapsed time back to 0; a running countdown keeps running. */
    void reset();
}
