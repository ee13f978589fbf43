package callback;

/**
 * Receives the countdown's progress: onTick with the seconds counted so far (the service passes the
 * seconds left on to its clients), and onFinish when the time is up.
 */
public interface TimerCallback {
    void onTick(int elapsed);

    void onFinish();
}
