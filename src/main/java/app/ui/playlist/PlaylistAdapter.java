/*
 * Shows a list of playlists with a fixed "create" row at adapter position 0. Every playlist sits
 * one position after its data index, so data and adapter positions always differ by one. setItems
 * diffs old against new with PlaylistDiffCallback and dispatches the result through a callback
 * that adds that offset. swapItems and removeItem shift their notifications the same way. Each
 * playlist row binds name, description, colors and either an image or an initial letter. Clicks go
 * to PlaylistClickListener, and the create row goes to OnCreateClickListener.
 */
package app.ui.playlist;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.app.custom.CircleBitmapTransformer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.playback2.MediaCategory;
import app.resources.ToolUtils;

import solnoto.net.huawei.R;

/**
 * Адаптер для отображения списка плейлистов.
 */

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list reference passed to setItems, not a copy, so swapItems and removeItem mutate
     * the caller's list.
     */
    private List<MediaCategory> items = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder. Set it before rows are created, because existing holders
     * keep the listener they were built with.
     */
    private PlaylistClickListener clickListener;

    private final PlaylistStyleProvider styleProvider;
    private final OnCreateClickListener createListener;
    private final AdapterListUpdateCallback updateCallback;

    public interface OnCreateClickListener {
        void onCreateClick();
    }

    public PlaylistAdapter(PlaylistStyleProvider styleProvider, OnCreateClickListener clickListener) {
        this.styleProvider = styleProvider;
        createListener = clickListener;
        // Offset 1 maps diff positions, which are data indices, onto adapter positions past the
        // create row.
        updateCallback = new AdapterListUpdateCallback(this, 1);
    }

    /**
     * Converts an adapter position to a data index. Position 0, the create row, gives -1, and
     * position 3 gives 2.
     */
    public int toDataIndex(int index) {
        if (index < 1) return -1;
        return index - 1;
    }

    /**
     * Takes a data index. Only the upper bound is checked, so a negative index reaches List.remove
     * and throws.
     */
    public MediaCategory removeItem(int index) {
        if (index < items.size()) {
            MediaCategory finalItem = items.remove(index);
            notifyItemRangeRemoved(index + 1, 1);
            notifyDataSetChanged();
            return finalItem;
        }
        return null;
    }

    /**
     * The old list is captured before replacement so the diff can compare it. If the same list
     * instance is passed back after being mutated, it is compared with itself and no updates are
     * dispatched.
     */
    public void setItems(List<MediaCategory> items) {
        List<MediaCategory> oldItems = getItems();
        this.items = items;
        DiffUtil.Callback diffCallback = new PlaylistDiffCallback(oldItems, this.items);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        diffResult.dispatchUpdatesTo(updateCallback);

    }

    public List<MediaCategory> getItems() {
        return items;
    }

    public void setClickListener(PlaylistClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the create row (type 0); every later position is a playlist (type 1).
        return (position < 1) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The create row has nothing to bind, so only playlist holders are bound, with position
        // shifted down by one.
        if (holder instanceof PlaylistViewHolder) {
            ((PlaylistViewHolder) holder).bind(items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the create row, so an empty playlist list still shows one row.
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.playlist, parent, false);
            return new PlaylistViewHolder(view, styleProvider, clickListener);
        } else {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.playlist_create_item, parent, false);
            return new CreateItemViewHolder(view, createListener);
        }
    }

    /**
     * Both arguments are data indices; the move is reported at their adapter positions one higher.
     */
    public void swapItems(int first, int second) {
        if (first < items.size() && second < items.size()) {
            Collections.swap(items, first, second);
            notifyItemMoved(first + 1, second + 1);
        }
    }

    public interface PlaylistClickListener {
        void onPlaylistClick(MediaCategory mediaCategory);
    }

    /**
     * Row for one playlist. It keeps references to its child views and rebinds them on each bind
     * call.
     */
    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {

        private final PlaylistClickListener clickListener;
        private final TextView nameView;
        private final TextView descView;
        private final TextView letterView;
        private final PlaylistStyleProvider styleProvider;
        private final View icon;
        private final View background;
        /**
         * Set on each bind from the playlist's id, so it always matches the playlist last bound.
         */
        public long playlistId;
        private MediaCategory playlist;

        public PlaylistViewHolder(View view, PlaylistStyleProvider provider, PlaylistClickListener clickListener) {
            super(view);
            background = view.findViewById(R.id.item_bg);
            icon = view.findViewById(R.id.icon);
            nameView = (TextView) view.findViewById(R.id.text_name);
            descView = (TextView) view.findViewById(R.id.text_desc);
            letterView = (TextView) view.findViewById(R.id.text_letter);
            styleProvider = provider;
            this.clickListener = clickListener;
        }

        /**
         * The View argument is not used; the playlist captured at bind time is what reaches the
         * listener.
         */
        public static void handleClick(PlaylistViewHolder holder, MediaCategory playlist, View view) {
            holder.notifyClick(playlist, view);
        }

        private void notifyClick(MediaCategory playlist, View view) {
            clickListener.onPlaylistClick(playlist);
        }

        /**
         * Over 300 ms, fades the highlight background to alpha 0.1 and shrinks the icon to 80%.
         * restore reverses both.
         */
        public void dim() {
            background.animate().alpha(0.1f).setDuration(300).start();
            icon.animate().scaleX(0.8f).setDuration(300).start();
            icon.animate().scaleY(0.8f).setDuration(300).start();
        }

        public void restore() {
            background.animate().alpha(0f).setDuration(300).start();
            icon.animate().scaleX(1.0f).setDuration(300).start();
            icon.animate().scaleY(1.0f).setDuration(300).start();
        }

        public void bind(MediaCategory playlist) {
            // A new listener is attached on every bind so that it captures this playlist, not the
            // one a recycled holder showed before.
            itemView.setOnClickListener(new PlaylistItemClickListener(this, playlist));
            this.playlist = playlist;

            nameView.setTextColor(styleProvider.getTitleColor());
            descView.setTextColor(styleProvider.getDescColor());

            // With no image path, a colored initial is shown. The image drawable is cleared so a
            // recycled row drops any earlier picture.
            if (TextUtils.isEmpty(this.playlist.getImagePath())) {
                letterView.setVisibility(View.VISIBLE);
                icon.getBackground().setColorFilter(this.playlist.getColor(), PorterDuff.Mode.ADD);
                letterView.setText(this.playlist.getInitial());
                ((ImageView) icon).setImageDrawable(null);
            } else {
                letterView.setVisibility(View.GONE);
                // Loads the image cropped into a circle at the icon wrapper's dimension, for both
                // width and height.
                Picasso
                        .get()
                        .load(this.playlist.getImagePath())
                        .transform(new CircleBitmapTransformer())
                        .centerCrop()
                        .resizeDimen(R.dimen.playlist_icon_wrapper_size, R.dimen.playlist_icon_wrapper_size)
                        .into((ImageView) icon);
            }

            this.playlistId = this.playlist.getId();

            String name = this.playlist.getName();
            // A null name is passed through to setText unchanged.
            if (name != null) name = ToolUtils.truncate250(name);
            nameView.setText(name);
            descView.setText(styleProvider.getDescription(this.playlist));
        }
    }

    /**
     * Forwards DiffUtil updates to the adapter with every position shifted by offset. An insert at
     * data index 0 is reported at adapter position 1.
     */
    private static class AdapterListUpdateCallback implements ListUpdateCallback {

        private final RecyclerView.Adapter<?> adapter;
        private int offset;

        public AdapterListUpdateCallback(RecyclerView.Adapter<?> adapter, int offset) {
            this.adapter = adapter;
            this.offset = offset;
        }

        private int offsetPosition(int position) {
            return position + offset;
        }

        @Override
        public void onInserted(int position, int count) {
            adapter.notifyItemRangeInserted(offsetPosition(position), count);
        }

        @Override
        public void onRemoved(int position, int count) {
            adapter.notifyItemRangeRemoved(offsetPosition(position), count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            adapter.notifyItemMoved(offsetPosition(fromPosition), offsetPosition(toPosition));
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            adapter.notifyItemRangeChanged(offsetPosition(position), count, payload);
        }
    }

    /**
     * The create row carries no data, so its click listener is attached once at construction
     * instead of in a bind step.
     */
    public static class CreateItemViewHolder extends RecyclerView.ViewHolder {

        private final OnCreateClickListener createListener;

        public CreateItemViewHolder(View itemView, OnCreateClickListener createListener) {
            super(itemView);
            this.createListener = createListener;
            itemView.setOnClickListener(new CreateItemClickListener(this));
        }

        public static void handleClick(CreateItemViewHolder holder, View view) {
            holder.notifyCreateClick(view);
        }

        private void notifyCreateClick(View view) {
            createListener.onCreateClick();
        }
    }
}
