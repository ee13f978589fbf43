/*
 * Stand-in for the image slider library (com.denzcoskun.imageslider, not served here): a view that
 * shows a list of images one at a time (loaded with Picasso), moves to the next or previous one on a
 * horizontal swipe, and marks the current one with a row of dots.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the slides in one ImageView that is swapped on a fling, with no sliding animation, titles,
 * item click listener or automatic cycling, unlike the library, which pages its images through a
 * ViewPager.
 */
public class ImageSlider extends FrameLayout {
    private final ImageView imageView;
    private final LinearLayout dots;
    private final GestureDetector gestures;
    private final List<SlideModel> slides = new ArrayList<>();
    private ScaleTypes scaleType = ScaleTypes.CENTER_CROP;
    private int current;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only FrameLayout reads attrs in this stub. The slider's own XML attributes, such as
     * auto-cycle, period or corner radius, are ignored here, unlike the library, which applies
     * them.
     */
    public ImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(dots, dotsParams);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                showSlide(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    /**
     * Replaces the slides with the given list and shows the first one.
     */
    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        slides.clear();
        slides.addAll(imageList);
        this.scaleType = scaleType;
        buildDots();
        current = 0;
        showSlide(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showSlide(int index) {
        if (slides.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        // Wraps around at both ends.
        current = (index % slides.size() + slides.size()) % slides.size();
        String url = slides.get(current).getImageUrl();
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(null);
        } else {
            RequestCreator request = Picasso.get().load(url);
            switch (scaleType) {
                case CENTER_CROP:
                    request = request.fit().centerCrop();
                    break;
                case CENTER_INSIDE:
                    request = request.fit().centerInside();
                    break;
                case FIT:
                    request = request.fit();
                    break;
            }
            request.into(imageView);
        }
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground())
                    .setColor(i == current ? Color.WHITE : Color.GRAY);
        }
    }

    private void buildDots() {
        dots.removeAllViews();
        if (slides.size() < 2) {
            return;
        }
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < slides.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.GRAY);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, params);
        }
    }
}
