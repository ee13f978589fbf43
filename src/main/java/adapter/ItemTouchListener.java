/*
 * Touch handler that forwards each touch event, with the bound adapter and view holder, to the
 * adapter's static onTouchDrag method. Its return value tells the view whether the event was
 * consumed.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;

import com.app.model.BaseViewHolder;

public final class ItemTouchListener implements View.OnTouchListener {
    public final TrackListAdapter owner;
    public final BaseViewHolder viewHolder;

    public ItemTouchListener(TrackListAdapter adapter, BaseViewHolder holder) {
        this.owner = adapter;
        this.viewHolder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TrackListAdapter.onTouchDrag(this.owner, this.viewHolder, view, motionEvent);
    }
}
