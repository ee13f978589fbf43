/*
 * Feeds a sectioned RecyclerView list whose rows are tracks, playlist headers or playlists shown
 * with their tracks inline, and each item's own getType() value picks the row kind. For a given
 * view type, getLayoutId supplies the layout, createSectionViewHolder builds the matching holder
 * and bindItem casts the item and fills it, so these three switches must list the same types.
 * Actions from any row, nested track rows included, reach the one PlaylistActionListener given to
 * the constructor, which also hands its TrackScoreRule to every track row.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Track;
import com.app.model.BaseViewHolder;

import app.filter.TrackScoreRule;
import app.playback2.MediaCategory;
import app.playlist5.ExpandedPlaylist;
import app.playlist5.TypedItem;
import app.playlistpage.presenter.PlaylistActionListener;
import app.tracklist.adapter.HeaderFooterAdapter;
import app.ui.playlist.PlaylistAdapter;
import app.ui.playlist.TrackCountFormatter;

import solnoto.net.huawei.R;

public class MultiTypeTrackAdapter<T extends TypedItem, VH extends RecyclerView.ViewHolder> extends HeaderFooterAdapter<T, VH> {

    private final TrackScoreRule imageLoader;
    private final PlaylistActionListener actionListener;

    public MultiTypeTrackAdapter(PlaylistActionListener listener, TrackScoreRule imageLoader) {
        this.actionListener = listener;
        this.imageLoader = imageLoader;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The position is used directly as an index into getItems().
        return getItems().get(position).getType();
    }

    @Override
    public String getSectionTitle(String originalTitle) {
        return originalTitle;
    }

    // View types: 1024 track, 1025 playlist header, 1026 expanded playlist
    @Override
    protected int getLayoutId(int viewType) {
        switch (viewType) {
            case 1024:
                return R.layout.track_top_row;
            case 1025:
                return R.layout.playlist;
            case 1026:
                return R.layout.expanded_playlist;
            default:
                return 0;
        }
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        switch (viewType) {
            case 1024:
                Track track = (Track) getItem(position);
                ((BaseViewHolder) holder).bindTrackData(track, position, false, this.imageLoader, actionListener);
                break;
            case 1025:
                ((PlaylistAdapter.PlaylistViewHolder) holder).bind((MediaCategory) getItem(position));
                break;
            case 1026:
                T item = getItem(position);
                ExpandedPlaylist expandedPlaylist = (ExpandedPlaylist) item;

                ((ExpandedPlaylistViewHolder) holder).bind((ExpandedPlaylist) getItem(position));
                break;
        }


    }

    @Override
    public void clear() {
        // Headers are removed before the items so that a later appendItem, which counts both,
        // starts again from zero.
        clearSections();
        super.clear();
    }


    @Override
    protected VH createSectionViewHolder(View view, int viewType) {
        switch (viewType) {
            case 1024:
                return (VH) new BaseViewHolder(view);
            case 1025:
                return (VH) new PlaylistAdapter.PlaylistViewHolder(view,
                        new TrackCountFormatter(view.getContext()), actionListener);
            case 1026:
                return (VH) new ExpandedPlaylistViewHolder(view, actionListener, imageLoader);
        }
        return null;
    }

    public void appendItem(String header) {
        // The header goes after every current item and header: with 5 items and 2 headers it is
        // put at index 7. The whole list is then refreshed, since no single inserted range is
        // reported.
        putSection(getItems().size() + getSectionCount(), header);
        notifyDataSetChanged();
    }

    /**
     * Holds one expanded-playlist row: the row's header part is bound through a PlaylistViewHolder
     * that wraps the same itemView, and its tracks go into a nested vertical RecyclerView.
     */
    public static class ExpandedPlaylistViewHolder extends RecyclerView.ViewHolder {

        private final TrackAdapter trackAdapter;
        private final PlaylistAdapter.PlaylistViewHolder playlistHolder;

        public ExpandedPlaylistViewHolder(View itemView, PlaylistActionListener actionListener, TrackScoreRule imageLoader) {
            super(itemView);


            // The PlaylistActionListener is passed where TrackAdapter takes a
            // TrackItemClickListener, so nested track clicks reach the same listener.
            trackAdapter = new TrackAdapter(actionListener, imageLoader);
            playlistHolder = new PlaylistAdapter.PlaylistViewHolder(itemView, new TrackCountFormatter(itemView.getContext()), actionListener);


            // The inflated layout must contain tracks_container, otherwise findViewById returns
            // null and setLayoutManager fails.
            RecyclerView tracksView = itemView.findViewById(R.id.tracks_container);
            tracksView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            tracksView.setAdapter(trackAdapter);

        }

        public void bind(ExpandedPlaylist expandedPlaylist) {
            playlistHolder.bind(expandedPlaylist.getPlaylist());
            trackAdapter.setTracks(expandedPlaylist.getTracks());
        }

    }

}
