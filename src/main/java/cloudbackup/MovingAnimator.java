package cloudbackup;

import android.view.View;

import app.rx.ReactiveSendTask;

/**
 * Adds a repeating up-down loop and a vertical slide to fading.
 */
public interface MovingAnimator extends VisibilityAnimator {
    ReactiveSendTask finishLoop();

    boolean isLooping();

    void startLoop(View view);

    ReactiveSendTask slideIn(View view, int type);

    void stop(View view);

    boolean isSlideRunning();
}
