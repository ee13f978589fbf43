/*
 * Layout change listener that holds a context and a ConnectionProblemTryOfflineView and hands
 * every onLayoutChange call, with all eight bounds, to that class's static applyLayoutChange.
 */
package com.app.custom;

import android.content.Context;
import android.view.View;

public final class OfflineLayoutChangeListener implements View.OnLayoutChangeListener {
    public final ConnectionProblemTryOfflineView view;
    public final Context context;

    public OfflineLayoutChangeListener(Context context, ConnectionProblemTryOfflineView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                     int oldTop, int oldRight, int oldBottom) {
        ConnectionProblemTryOfflineView.applyLayoutChange(context, view, v, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom);
    }
}
