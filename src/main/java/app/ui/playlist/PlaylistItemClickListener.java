/*
 * Click handler for one playlist row; it keeps the holder and the playlist bound at that time.
 */
package app.ui.playlist;

import android.view.View;

import app.playback2.MediaCategory;

public final class PlaylistItemClickListener implements View.OnClickListener {
    public final PlaylistAdapter.PlaylistViewHolder holder;
    public final MediaCategory playlist;

    public PlaylistItemClickListener(PlaylistAdapter.PlaylistViewHolder playlistViewHolder, MediaCategory mediaCategory) {
        this.holder = playlistViewHolder;
        this.playlist = mediaCategory;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.PlaylistViewHolder playlistViewHolder = this.holder;
        MediaCategory mediaCategory = this.playlist;
        // Passes the captured playlist to the holder's static helper, which reports it to the
        // adapter's PlaylistClickListener.
        PlaylistAdapter.PlaylistViewHolder.handleClick(playlistViewHolder, mediaCategory, view);
    }
}
