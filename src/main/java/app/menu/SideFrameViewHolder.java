package app.menu;

import android.view.View;
import android.widget.FrameLayout;

import navmenu.MenuAdapter;

import solnoto.net.huawei.R;

public class SideFrameViewHolder extends MenuRowViewHolder {

    /**
     * Puts sideView into right_side_frame; sideView must not already have a parent.
     */
    public SideFrameViewHolder(View view, View sideView, MenuAdapter.OnItemClickListener clickListener) {
        super(view, clickListener);
        ((FrameLayout) view.findViewById(R.id.right_side_frame)).addView(sideView);
    }
}
