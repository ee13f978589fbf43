package app.playlist;

import com.app.data.source.PlaylistUserInfo;

import java.util.List;

import wk.b_2;
import wk.d_2;

/**
 * Holds a save until a is invoked. The repository, info and tracks are captured at construction,
 * not when it runs.
 */
public final class PlaylistSaveAction implements d_2 {
    public final PlaylistSyncRepository repository;
    public final PlaylistUserInfo playlistUserInfo;
    public final List tracks;

    public PlaylistSaveAction(PlaylistSyncRepository repository, PlaylistUserInfo playlistUserInfo, List tracks) {
        this.repository = repository;
        this.playlistUserInfo = playlistUserInfo;
        this.tracks = tracks;
    }

    @Override
    public final void a(b_2 emitter) {
        PlaylistSyncRepository.saveSafely(this.repository, this.playlistUserInfo, this.tracks, emitter);
    }
}
