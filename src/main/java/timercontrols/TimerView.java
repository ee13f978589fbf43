package timercontrols;

import android.content.Context;

/**
 * The timer screen as the TimerController drives it.
 */
public interface TimerView {
    /** seconds = the time shown (chosen, or left while the timer runs); total = the most allowed. */
    void updateProgressLabel(int seconds, int total);

    /** No timer runs: the dial can be turned and Start starts. */
    void showStartState();

    /** The timer runs: the button pauses it. */
    void showPauseState();

    /** The timer is paused: the button resumes it. */
    void showResumeState();

    Context provideAppContext();
}
