/*
 * RecyclerView adapter that lists MediaCategory playlists for PlaylistDialogFragment. Each row is
 * inflated from dialog_playlist_item, and its view holder binds the row: it sets the click action,
 * tints the icon with the playlist color, shows the name through truncate250 and shows a lowercase
 * description. The list and click listener are set from outside, and a null list yields zero rows.
 */
package app.playlist3;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.MediaCategory;
import app.resources.ToolUtils;

import solnoto.net.huawei.R;

import java.util.List;
import java.util.Locale;

class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    private List<MediaCategory> playlists;
    private PlaylistItemClickListener clickListener;

    interface PlaylistItemClickListener {
        void onPlaylistSelected(MediaCategory category);
    }

    static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        /**
         * Copied from the adapter when the holder is created, so a later setClickListener on the
         * adapter does not reach holders that already exist.
         */
        private PlaylistItemClickListener clickListener;

        private View icon;
        private TextView nameView;
        private TextView descView;

        PlaylistViewHolder(View itemView, PlaylistItemClickListener listener) {
            super(itemView);
            this.clickListener = listener;

            this.icon = itemView.findViewById(R.id.icon);
            this.nameView = (TextView) itemView.findViewById(R.id.text_name);
            this.descView = (TextView) itemView.findViewById(R.id.text_desc);
        }

        private String formatDescription(MediaCategory playlist) {
            String playlistDesc;
            int playlistItems = playlist.getCount();

            // A positive count gives the number followed by the word formatPlural picks from the
            // three track strings; for 3, that is "3 " plus the chosen word. A count of zero or
            // less uses playlist_item_empty_desc instead.
            if (playlistItems > 0) {
                String tracksLabel = ToolUtils.formatPlural(
                        playlist.getCount(), R.string.track, R.string.tracks, R.string.tracks2, false
                );
                playlistDesc = String.format(Locale.getDefault(), "%d %s", playlistItems, tracksLabel);
            } else {
                playlistDesc = itemView.getResources().getString(R.string.playlist_item_empty_desc);
            }

            // toLowerCase without an argument uses the default locale and lowers the plural word
            // as well as the empty text.
            return playlistDesc.toLowerCase();
        }

        void bind(final MediaCategory playlist) {
            // A fresh listener is set on every bind, so a recycled row reports the playlist it
            // currently shows. The null check covers holders created before any listener was set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPlaylistSelected(playlist);
                    }
                }
            });

            // PorterDuff ADD sums the playlist color with the background channel by channel, so
            // the tint can only brighten the icon background.
            icon.getBackground().setColorFilter(playlist.getColor(), PorterDuff.Mode.ADD);

            String name = playlist.getName();
            // Only non-null names are shortened; a null name reaches setText unchanged.
            if (name != null) {
                name = ToolUtils.truncate250(name);
            }

            nameView.setText(name);
            descView.setText(formatDescription(playlist));
        }
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dialog_playlist_item, viewGroup, false);

        return new PlaylistViewHolder(viewItem, this.clickListener);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so no positions are requested in that case; this
        // check guards binding anyway.
        if (this.playlists != null) {
            MediaCategory playlist = this.playlists.get(position);
            holder.bind(playlist);
        }
    }

    void setClickListener(PlaylistItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only the list reference is replaced here, and no notify call is made.
     */
    void setPlaylists(List<MediaCategory> playlists) {
        this.playlists = playlists;
    }

    @Override
    public int getItemCount() {
        if (this.playlists != null) {
            return this.playlists.size();
        }

        return 0;
    }
}
