/*
 * Loads constraint settings for a track. getTracks defers through LoadCallable, so each
 * subscription checks connectivity and then either fetches rules remotely on the io scheduler or
 * fails with a ConnectionException. A successful fetch passes through SaveConsumer to updateTrack,
 * which copies the rules onto the cached Track before subscribers see the value.
 */
package app.tracks2;

import com.app.Track;

import javax.annotation.Nonnull;

import app.audio.io.NetworkConnectionRepository;
import app.cache.track.TrackCache;
import app.constraint.ConstraintSettings;
import app.track.loader.ConnectionException;
import app.track.loader.TrackConstraintSource;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

public class TrackRepository implements TrackSource {
    @Nonnull
    private final TrackConstraintSource remote;
    @Nonnull
    private final NetworkConnectionRepository session;
    @Nonnull
    private final TrackCache trackStore;

    public TrackRepository(@Nonnull TrackConstraintSource remoteSource, @Nonnull NetworkConnectionRepository authority, @Nonnull TrackCache trackStore) {
        this.remote = remoteSource;
        this.trackStore = trackStore;
        this.session = authority;
    }

    private Single<ConstraintSettings> remoteResult() {
        // doOnSuccess runs before the value reaches downstream subscribers, so the cached track is
        // updated first, and subscribeOn moves the loadRules subscription to the io scheduler.
        return this.remote.loadRules().doOnSuccess(new SaveConsumer(this)).subscribeOn(Schedulers.io());
    }

    private SingleSource<ConstraintSettings> offlineResult() {
        // No network attempt is made; only the error message differs, chosen by whether the remote
        // source reports cached data.
        return Single.error(this.remote.isCached() ? new ConnectionException("offline_zaes") : new ConnectionException("no_internet_connection"));
    }

    private SingleSource loadData() throws Exception {
        if (this.session.isConnected()) {
            return remoteResult();
        }
        return offlineResult();
    }

    /**
     * LoadCallable.call declares no checked exceptions, so anything loadData throws is rethrown as
     * is through sneakyThrow rather than wrapped.
     */
    public static SingleSource callLoad(TrackRepository trackRepository) {
        try {
            return trackRepository.loadData();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void onTrackLoaded(TrackRepository trackRepository, ConstraintSettings constraintSettings) {
        trackRepository.updateTrack(constraintSettings);
    }

    private void updateTrack(ConstraintSettings constraintSettings) {
        // Looks up the track by the remote source's uid, cast to int, and 0L; if the cache has no
        // such track, the rules are dropped.
        Track t = this.trackStore.getByIds((int)this.remote.getTrackUid(), 0L);
        if (t != null) {
            t.setConstraintRules(constraintSettings.getRules());
        }
    }

    @Override
    public boolean isOffline() {
        // Reports the remote source's cached flag, not the live connection state.
        return remote.isCached();
    }

    @Override
    public Single<ConstraintSettings> getTracks() {
        // defer holds off loadData until subscription, so connectivity is checked each time the
        // Single is subscribed, not when getTracks is called.
        return Single.defer(new LoadCallable(this));
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
