/*
 * Body of the Completable built by PlaylistSyncRepository.enqueueSave. Each subscription runs
 * saveSafely with the repository, user info and track list captured at construction, so the save
 * starts only on subscription and runs again for every subscriber.
 */
package app.playlist;

import com.app.data.source.PlaylistUserInfo;

import java.util.List;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class PlaylistSaveAction implements CompletableOnSubscribe {
    public final PlaylistSyncRepository repository;
    public final PlaylistUserInfo playlistUserInfo;
    public final List tracks;

    public PlaylistSaveAction(PlaylistSyncRepository repository, PlaylistUserInfo playlistUserInfo, List tracks) {
        this.repository = repository;
        this.playlistUserInfo = playlistUserInfo;
        this.tracks = tracks;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        PlaylistSyncRepository.saveSafely(this.repository, this.playlistUserInfo, this.tracks, emitter);
    }
}
