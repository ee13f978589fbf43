package cloudbackup;

import android.view.View;

import app.rx.ReactiveSendTask;

/**
 * Implementations return tasks that complete when the view's animation ends.
 */
public interface VisibilityAnimator {
    ReactiveSendTask fadeOut(View view);

    ReactiveSendTask fadeIn(View view);
}
