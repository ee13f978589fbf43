package control;

/**
 * Told after the timer service handled an action from its notification (stop, pause, resume, add
 * time), so a bound screen can show the new state.
 */
public interface ActionListener {
    void onAction();
}
