/*
 * Adds to fading the vertical slide and endless loop operations that the backup screen uses for
 * its cloud.
 */
package cloudbackup;

import android.view.View;

import io.reactivex.Completable;

public interface MovingAnimator extends VisibilityAnimator {
    Completable finishLoop();

    boolean isLooping();

    void startLoop(View view);

    Completable slideIn(View view, int type);

    void stop(View view);

    boolean isSlideRunning();
}
