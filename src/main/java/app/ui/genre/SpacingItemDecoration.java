/*
 * Adds grid spacing around each item of a RecyclerView whose items fill spanCount columns in
 * order.
 */
package app.ui.genre;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public SpacingItemDecoration(final int spanCount, final int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                  final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        // A view that has no adapter position gets no offsets.
        if (position >= 0) {
            final int column = position % spanCount;

            // Share the spacing between neighbouring columns so every column gets equal width.
            outRect.left = spacing - column * spacing / spanCount;
            // With spanCount 3 and spacing 30, the left/right offsets of the three columns are
            // 30/10, 20/20 and 10/30, so each column gives up 40 and each gap between columns is
            // 30.
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing, and every row gets bottom spacing, which also
            // separates one row from the next.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }

}
