/*
 * Lists device sessions as checkable rows and reports which ones the user ticked. Each
 * DeviceSession is wrapped in a SessionItem that holds its selected flag, so the choice survives
 * view recycling. The view holder writes checkbox changes into its bound item and restores the
 * checkbox from that item on bind, and getSelectedItems reads the flags back.
 */
package app.authorization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.api.model.DeviceSession;
import solnoto.net.huawei.R;

public class SessionLimitAdapter extends RecyclerView.Adapter<SessionLimitAdapter.SessionViewHolder> {

    /**
     * Built once in the constructor, so later changes to the passed list do not reach the adapter.
     */
    private final List<SessionItem> items = new ArrayList<>();

    /**
     * Every session starts unselected.
     */
    public SessionLimitAdapter(List<DeviceSession> items) {
        for (DeviceSession item : items) {
            this.items.add(new SessionItem(item));
        }
    }

    /**
     * Returns a new list on each call, in display order; it is empty when nothing is ticked.
     */
    public List<DeviceSession> getSelectedItems() {
        List<DeviceSession> selected = new ArrayList<>();
        for (SessionItem item : items) {
            if (item.isSelected()) {
                selected.add(item.getItem());
            }
        }
        return selected;
    }

    @Override
    public SessionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_session_limit_item, parent, false);
        return new SessionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        SessionItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {
        private final TextView deviceText;
        private final TextView ipText;
        private final CheckBox checkBox;
        private SessionItem item;

        SessionViewHolder(View itemView) {
            super(itemView);
            deviceText = itemView.findViewById(R.id.text_device);
            ipText = itemView.findViewById(R.id.text_ip);
            checkBox = itemView.findViewById(R.id.checkbox);
            // A row click only toggles the checkbox; the checked-change listener below then
            // updates the item, so selection is written in one place.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // item is null until the first bind, so checkbox changes before then are
                    // ignored.
                    if (item != null) {
                        item.setSelected(b);
                    }
                }
            });
        }

        void bind(SessionItem item) {
            // Set before setChecked, because setChecked fires the listener, which must write to
            // this item rather than to the one a recycled holder was bound to before.
            this.item = item;
            deviceText.setText(item.getItem().getModel());
            // The IP address is formatted into the limit_session_ip string resource.
            ipText.setText(itemView.getContext().getString(R.string.limit_session_ip, item.getItem().getIp()));
            // The checkbox is set from the item's stored state.
            checkBox.setChecked(item.isSelected());
        }
    }

    static class SessionItem {
        private final DeviceSession item;
        private boolean selected = false;

        SessionItem(DeviceSession item) {
            this.item = item;
        }

        DeviceSession getItem() {
            return item;
        }

        boolean isSelected() {
            return selected;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
