/*
 * Turns a view click into a callback carrying the position given at construction. That position is
 * fixed, so it does not follow later list changes.
 */
package app.ui.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final PositionClickCallback callback;

    final int position;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface PositionClickCallback {
        public void onItemClick(int position, View v);
    }
}
