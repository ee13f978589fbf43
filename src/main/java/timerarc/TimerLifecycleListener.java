package timerarc;

/**
 * The dial of the timer screen as the arc model drives it: the arc shows the time within the
 * current hour and each whole hour shows as a circle.
 */
public interface TimerLifecycleListener {
    void setSeekProgress(int index);

    void setCircleCount(int count);

    /** Takes one circle away with an animation (an hour has run out). */
    void resetCircles();

    void clearCircles();

    boolean isCirclesAnimating();
}
