/*
 * Stacks concentric Circle views, centered in the frame, with each deeper index drawn smaller and,
 * past the second, fainter. setCircles rebuilds the stack without animation. addAnimatedCircle
 * fades a new circle in at the end, and animateCircles shifts every child one index toward the
 * front, removing the first once its fade ends. Started animators are kept in a shared list until
 * they end, and isAnimating reports whether that list is non-empty.
 */
package com.app.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TimerCircles extends FrameLayout {

    private int circlesColor;
    private int circlesThickness;
    private int diameter;

    private FrameLayout.LayoutParams layoutParams;
    private volatile List<Animator> animators = new ArrayList<>();

    public TimerCircles(Context context, AttributeSet attrs) {
        super(context, attrs);

        circlesColor = getResources().getColor(android.R.color.white);
        circlesThickness = 5;
        layoutParams = new FrameLayout.LayoutParams(0, 0);
        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Circles added here all share the single layoutParams object, which stays 0 by 0 until
     * setCirclesDiameter sets it.
     */
    private void addCircles(int numberOfCircles) {
        for (int i = 0; i < numberOfCircles; ++i) {
            Circle circle = getCircleView();
            float scale = computeScale(i);
            setCircleScale(circle, scale);
            circle.setAlpha(getCircleAlpha(i));
            addView(circle, layoutParams);
        }
    }

    private void animateNewCircle(View circle) {
        // The circle has just been added, so its own index is the last one. With four children it
        // is index 3: it scales to 0.68 over 400 ms and fades to 0.2 over 100 ms.
        int nextIndex = getChildCount() - 1;
        scaleTo(circle, computeScale(nextIndex), 100 * (nextIndex + 1));
        fadeTo(circle, getCircleAlpha(nextIndex), 100);
    }

    private void animateExistingCircle(View circle, int index) {
        // Each child takes the scale and alpha of the index before it. Child 0 maps to index -1,
        // which gives scale 1 and alpha 1, and it is removed when its alpha animation ends.
        scaleTo(circle, computeScale(index - 1), 100);
        animateAlpha(circle, getCircleAlpha(index - 1), 100, index == 0);
    }

    private void fadeTo(View circle, float alpha, int duration) {
        animateAlpha(circle, alpha, duration, false);
    }

    private void animateAlpha(final View circle, float alpha, int duration, final boolean shouldRemove) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(circle,
                PropertyValuesHolder.ofFloat("alpha", alpha));
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                // Each animator removes itself here when it ends, so isAnimating stays true only
                // while some animator is still running.
                animators.remove(animation);
                if (shouldRemove) {
                    removeView(circle);
                }
            }
        });
        animator.start();
        animators.add(animator);
    }

    private Circle getCircleView() {
        Circle circle = new Circle(getContext());
        circle.setColor(circlesColor);
        circle.setThickness(circlesThickness);

        return circle;
    }

    private void scaleTo(View circle, float scale, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(circle,
                PropertyValuesHolder.ofFloat("scaleX", scale),
                PropertyValuesHolder.ofFloat("scaleY", scale));
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                animators.remove(animation);
            }
        });
        animator.start();
        animators.add(animator);
    }

    private float getCircleAlpha(int index) {
        // Indices 0 and 1 stay fully opaque. From index 2 on, alpha drops by 0.2 per step: 0.4 at
        // index 2, 0.2 at index 3 and 0 at index 4.
        return index > 1 ? computeAlpha(.2f, index) : 1;
    }

    private float computeAlpha(float step, int index) {
        return 1 - step * (index + 1);
    }

    private float computeScale(int index) {
        // Scale drops by 0.08 per index, starting below full size: 0.92 at index 0, 0.84 at index
        // 1 and 0.76 at index 2.
        return computeAlpha(.08f, index);
    }

    private void setCircleScale(Circle circle, float scale) {
        circle.setScaleX(scale);
        circle.setScaleY(scale);
    }

    public void addAnimatedCircle() {
        View circle = getCircleView();
        circle.setAlpha(0f);
        addView(circle);
        animateNewCircle(circle);
    }

    public boolean isAnimating() {
        return animators.size() > 0;
    }

    public void animateCircles() {
        int childCount = getChildCount();
        // childCount is read once, and child 0 is removed only after its animation ends, so the
        // indices stay stable during the loop.
        for (int i = 0; i < childCount; ++i) {
            animateExistingCircle(getChildAt(i), i);
        }
    }

    public void setCircles(int circles) {
        removeAllViews();
        addCircles(circles);
    }

    public void setCirclesColor(int color) {
        this.circlesColor = color;
    }

    public void setCirclesDiameter(int diameter) {
        if (diameter != this.diameter) {
            this.diameter = diameter;
            // This view must already have layout params, as when it is inflated inside a parent,
            // because the method resizes the container as well as the shared circle params.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = params.height = this.diameter;
            setLayoutParams(params);
            layoutParams.width = layoutParams.height = this.diameter;
        }
    }

    public void setCirclesThickness(int thickness) {
        this.circlesThickness = thickness;
    }

}
