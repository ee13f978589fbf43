package app.playback2

/**
 * One row of the local `playlist` table (PlaylistLocalSource.getPlaylist reads it, PlaylistValues
 * writes it back): the 13 columns in table order. The flags are stored as 1/0.
 */
class Playlist(
    val id: Long,
    val sharedId: String?,
    val name: String?,
    val description: String?,
    val imagePath: String?,
    val color: Int,
    val type: Int,
    val position: Int,
    val version: Int,
    val lastModify: Int,
    val isNeedDownload: Boolean,
    val isVisibleForUser: Boolean,
    val isNeedSync: Boolean
)
