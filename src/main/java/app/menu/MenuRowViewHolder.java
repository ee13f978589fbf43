/*
 * Navigation menu row that shows an item's title and marks its icon and root view selected when
 * the row's position equals the selected one. The constructor attaches a MenuRowClickListener to
 * the item view. Clicks come back through onRowClick, which reports the selected position stored
 * by the latest bind.
 */
package app.menu;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import navmenu.MenuAdapter;
import navmenu.MenuItem;

import solnoto.net.huawei.R;

public class MenuRowViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatImageView iconView;
    private final TextView titleView;
    private final View rowView;
    private final MenuAdapter.OnItemClickListener clickListener;
    /**
     * Holds the selected argument from the latest bind; it is -1 until bind runs, and clicks are
     * ignored while it is -1.
     */
    private int selectedPosition = -1;

    public MenuRowViewHolder(View view, MenuAdapter.OnItemClickListener clickListener) {
        super(view);
        titleView = view.findViewById(R.id.menurow_title);
        iconView = view.findViewById(R.id.iconView);
        rowView = view.findViewById(R.id.root);
        this.clickListener = clickListener;
        view.setOnClickListener(new MenuRowClickListener(this));
    }

    public static void onRowClick(MenuRowViewHolder holder, View view) {
        if (holder.selectedPosition != -1) {
            // Reports the stored selected position, not this row's own position; for example,
            // after bind(item, 3, 1) a click reports 1.
            holder.clickListener.onItemClick(holder.selectedPosition);
        }
    }

    public void bind(MenuItem item, int position, int selected) {
        selectedPosition = selected;
        if (position == selected) {
            iconView.setSelected(true);
            rowView.setSelected(true);
        } else {
            iconView.setSelected(false);
            rowView.setSelected(false);
        }
        titleView.setText(item.title);
    }
}
