package app.menu;

import android.view.View;
import android.widget.FrameLayout;

import navmenu.MenuAdapter;

import solnoto.net.huawei.R;

public class SideFrameViewHolder extends MenuRowViewHolder {

    /**
     * Puts view2 into right_side_frame; view2 must not already have a parent.
     */
    public SideFrameViewHolder(View view, View view2, MenuAdapter.OnItemClickListener clickListener) {
        super(view, clickListener);
        ((FrameLayout) view.findViewById(R.id.right_side_frame)).addView(view2);
    }
}
