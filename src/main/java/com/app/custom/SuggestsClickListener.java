/*
 * Click listener that passes its stored SuggestsViewGroup.OnSuggestClickListener and the clicked
 * view to the static SuggestsViewGroup.onSuggestClick.
 */
package com.app.custom;

import android.view.View;

public final class SuggestsClickListener
        implements View.OnClickListener {
    public final SuggestsViewGroup.OnSuggestClickListener listener;

    public SuggestsClickListener(SuggestsViewGroup.OnSuggestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        SuggestsViewGroup.onSuggestClick(this.listener, v);
    }
}
