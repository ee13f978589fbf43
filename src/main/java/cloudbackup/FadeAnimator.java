/*
 * Fades a view out or in by animating its alpha over 250 ms, wrapped as a cold Completable. Each
 * subscription creates and starts a new ObjectAnimator and completes when that animator ends.
 */
package cloudbackup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Completable;

public class FadeAnimator implements VisibilityAnimator {
    private final int fadeDuration = 250;

    @Override
    public Completable fadeOut(final View view) {
        return Completable.create(new CompletableOnSubscribe() {
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f});
                fadeAnimator.setDuration(250);
                fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Ends as INVISIBLE, which keeps its layout space, and restores alpha to 1
                        // so a view later made visible without fadeIn appears fully opaque.
                        view.setVisibility(View.INVISIBLE);
                        view.setAlpha(1.0f);
                        // Detaches the listener so this emitter completes only once.
                        animation.removeListener(this);
                        emitter.onComplete();
                    }
                });
                fadeAnimator.setTarget(view);
                fadeAnimator.start();
            }
        });
    }

    @Override
    public Completable fadeIn(final View view) {
        return Completable.create(new CompletableOnSubscribe() {
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                // Alpha is set to 0 before the view becomes visible, so the view does not flash at
                // full opacity before the fade starts.
                view.setAlpha(0.0f);
                view.setVisibility(View.VISIBLE);
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{1.0f});
                fadeAnimator.setDuration(250);
                fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.removeListener(this);
                        emitter.onComplete();
                    }
                });
                fadeAnimator.start();
            }
        });
    }
}
