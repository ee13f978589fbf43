/*
 * Fade operations that each return a Completable finishing when the animation ends.
 */
package cloudbackup;

import android.view.View;

import io.reactivex.Completable;

public interface VisibilityAnimator {
    Completable fadeOut(View view);

    Completable fadeIn(View view);
}
