/*
 * Moves a view vertically through its translationY property and delegates fading to a
 * VisibilityAnimator. slideIn runs a 900 ms slide to one of two targets and is recorded in
 * slideAnimator. startLoop runs an endless 1800 ms up-down-up bob in loopAnimator. finishLoop lets
 * the running bob cycle end, and stop cancels it. Both pairs of calls need the matching animator
 * to exist first. The isLooping and isSlideRunning getters report those two fields, and the screen
 * uses them to decide which step to run.
 */
package cloudbackup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Completable;

public class CloudMovingAnimator implements MovingAnimator {
    private final int loopDuration = 1800;
    private final int slideDuration = 900;
    private final String propertyName = "translationY";
    private ObjectAnimator slideAnimator;
    private float downOffset;
    private final VisibilityAnimator fadeDelegate;
    private ObjectAnimator loopAnimator;
    private CosineInterpolator interpolator;
    private float upOffset;

    // Ease-in-out from 0 to 0.5 over the first half of the input and from 0.5 to 1 over the second.
    private static class CosineInterpolator implements Interpolator {
        /**
         * At input 0.25 the cosine term is cos(-π/2) = 0, so the result is 0.25, the midpoint of
         * the first half.
         */
        public float getInterpolation(float input) {
            float offset = 0.0f;
            if (input > 0.5f) {
                input -= 0.5f;
                offset = 0.5f;
            }
            return ((float) (Math.cos((((double) input) * Math.PI) * 2.0d - Math.PI) / 4.0d)) + 0.25f + offset;
        }
    }

    public CloudMovingAnimator(VisibilityAnimator fadeDelegate, float up, float down) {
        this.fadeDelegate = fadeDelegate;
        interpolator = new CosineInterpolator();
        downOffset = down;
        upOffset = up;
    }

    public Completable finishLoop() {
        return Completable.create(new CompletableOnSubscribe() {
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                // Dropping the repeat count makes the running cycle the last one. The listener
                // then turns that end into completion, so the cloud is back at the up offset
                // before anything chained after it runs.
                loopAnimator.setRepeatCount(0);
                loopAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    public boolean isLooping() {
        // isStarted turns false after the loop ends or is cancelled, so a finished or stopped loop
        // no longer counts.
        return loopAnimator != null && loopAnimator.isStarted();
    }

    public Completable fadeOut(View view) {
        return fadeDelegate.fadeOut(view);
    }

    public Completable fadeIn(View view) {
        return fadeDelegate.fadeIn(view);
    }

    public void startLoop(View cloudView) {
        // Keyframes sit at fractions 0, 0.5 and 1. The interpolator reaches 0.5 at half time, so
        // each leg from up to down and back takes 900 ms and eases in and out.
        loopAnimator = ObjectAnimator.ofFloat(cloudView, propertyName, new float[]{upOffset, downOffset, upOffset});
        loopAnimator.setRepeatMode(ValueAnimator.RESTART);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.setInterpolator(interpolator);
        loopAnimator.setDuration(loopDuration);
        loopAnimator.start();
    }

    public Completable slideIn(final View view, final int type) {
        return Completable.create(new CompletableOnSubscribe() {
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                if (type == 0) {
                    // A single target value animates from the view's current translationY, so the
                    // slide starts wherever the cloud is. Type 0 ends at the up offset, and any
                    // other type ends at 0.
                    slideAnimator = ObjectAnimator.ofFloat(view, propertyName, new float[]{upOffset});
                } else {
                    slideAnimator = ObjectAnimator.ofFloat(view, propertyName, new float[]{0.0f});
                }
                slideAnimator.setDuration(slideDuration);
                slideAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removing the listener before completing keeps a reused animator from
                        // completing this emitter again.
                        animation.removeAllListeners();
                        emitter.onComplete();
                    }
                });
                slideAnimator.start();
            }
        });
    }

    public void stop(View cloudView) {
        cloudView.clearAnimation();
        // Cancelling still notifies the attached listeners that the animation ended. Removing them
        // afterwards means a later finishLoop sees a clean animator.
        loopAnimator.cancel();
        loopAnimator.removeAllListeners();
    }

    public boolean isSlideRunning() {
        return slideAnimator != null && slideAnimator.isStarted();
    }
}
