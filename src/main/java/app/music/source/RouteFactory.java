/*
 * Declares one factory method per route kind; only the album and artist methods take an
 * identifier, and the artist method returns MusicSetSource instead of a route type.
 */
package app.music.source;

public interface RouteFactory {
    BackupRoute createBackupRoute();

    PlaylistRoute createPlaylistRoute();

    AlbumRoute createAlbumRoute(long albumId);

    SearchRoute createSearchRoute();

    ProfileRoute createProfileRoute();

    HomeRoute createHomeRoute();

    RadioRoute createRadioRoute();

    MusicSetSource createArtistRoute(String artistId);
}
