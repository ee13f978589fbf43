/*
 * A ViewPager whose swiping is off by default. While pagingEnabled is false, both touch hooks
 * report the event as not handled and never reach the pager's own paging code. Calling
 * setPagingEnabled(true) restores normal swiping.
 */
package com.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PaginableViewPager extends ViewPager {

    private boolean pagingEnabled;

    public PaginableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

}
