package navmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.menu.LoginRowViewHolder;
import app.menu.MenuRowViewHolder;
import app.menu.SideFrameViewHolder;
import playback.session.SessionController;

import solnoto.net.huawei.R;

/**
 * The side menu: the login/profile row first, then one row per item. A row may carry an extra view
 * on its right side (the update badge). Taps report the adapter position of the row.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuRowViewHolder> {
    private static final int TYPE_LOGIN = 0;
    private static final int TYPE_ROW = 1;
    private static final int TYPE_SIDE_FRAME = 2;

    private final List<MenuItem> items;
    private final OnItemClickListener clickListener;
    private final LoginRowViewHolder.LoginActions loginActions;
    private final SessionController sessionController;
    private final int sideViewPosition;
    private final View sideView;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public MenuAdapter(List<MenuItem> items, OnItemClickListener clickListener,
                       LoginRowViewHolder.LoginActions loginActions, SessionController sessionController,
                       int sideViewPosition, View sideView) {
        this.items = items;
        this.clickListener = clickListener;
        this.loginActions = loginActions;
        this.sessionController = sessionController;
        this.sideViewPosition = sideViewPosition;
        this.sideView = sideView;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    public void refreshLoginRow() {
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_LOGIN;
        }
        return position == sideViewPosition ? TYPE_SIDE_FRAME : TYPE_ROW;
    }

    @NonNull
    @Override
    public MenuRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOGIN) {
            View view = inflater.inflate(R.layout.navigation_menu_login_row, parent, false);
            return new LoginRowViewHolder(view, clickListener, loginActions, sessionController);
        }
        View view = inflater.inflate(R.layout.navigation_menu_row, parent, false);
        if (viewType == TYPE_SIDE_FRAME) {
            // The side view can live in one row only; a re-created row takes it over.
            if (sideView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sideView.getParent()).removeView(sideView);
            }
            return new SideFrameViewHolder(view, sideView, clickListener);
        }
        return new MenuRowViewHolder(view, clickListener);
    }

    /**
     * The holder keeps the third argument as the position it reports when tapped, and marks the
     * row selected when the two positions are equal.
     */
    @Override
    public void onBindViewHolder(@NonNull MenuRowViewHolder holder, int position) {
        MenuItem item = position == 0 ? null : items.get(position - 1);
        holder.bind(item, selectedPosition, position);
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
