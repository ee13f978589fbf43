package app.playlistpage.presenter

import app.player.clicktrack.TrackItemClickListener
import app.ui.playlist.PlaylistAdapter

/**
 * Clicks on a list that holds both tracks and playlists (the playlist search results).
 */
interface PlaylistActionListener : TrackItemClickListener, PlaylistAdapter.PlaylistClickListener
