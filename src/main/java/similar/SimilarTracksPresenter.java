/*
 * Presenter that loads tracks similar to a given track and reports the outcome to an attached
 * view. loadSimilarTracks fetches from the repository on the io scheduler, maps each result
 * through filterAndEmit into a Single, and delivers on the main thread to three small callback
 * classes. On success the tracks are shown; on error a status code is shown; an empty result logs
 * an analytics event and shows status 4. The view may be null, and every view update checks it, so
 * results that arrive after clear are dropped.
 */
package similar;

import java.util.ArrayList;
import java.util.List;

import com.app.Track;

import app.analytics.AnalyticsLogger;
import contract.SimilarTracksContract;
import contract.SimilarTracksView;
import io.reactivex.disposables.Disposable;
import app.net.ApiException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import repository.SimilarTracksRepository;
import io.reactivex.schedulers.Schedulers;
import util.params.ParameterHolder;

public class SimilarTracksPresenter implements SimilarTracksContract {

    private AnalyticsLogger analytics;
    private SimilarTracksView view;
    private SimilarTracksRepository repository;
    private Disposable subscription;

    public SimilarTracksPresenter(SimilarTracksRepository source, AnalyticsLogger logger) {
        this.repository = source;
        this.analytics = logger;
    }

    /**
     * These static entry points let the separate callback and source classes reach the presenter's
     * private methods.
     */
    public static void onSubscribe(SimilarTracksPresenter presenter, List tracks, long trackId, SingleEmitter emitter) {
        presenter.filterAndEmit(tracks, trackId, emitter);
    }

    public static void onError(SimilarTracksPresenter presenter, Throwable error) {
        presenter.showError(error);
    }

    public static void onEmpty(SimilarTracksPresenter presenter, long trackId) {
        presenter.reportEmpty(trackId);
    }

    public static void showTracks(SimilarTracksPresenter presenter, List tracks) {
        presenter.showTracks(tracks);
    }

    public static SingleSource mapToSimilarTracks(SimilarTracksPresenter presenter, long trackId, List tracks) {
        return presenter.buildSingle(trackId, tracks);
    }

    private SingleSource buildSingle(long trackId, List<Track> tracks) {
        return createTracksObservable(trackId, tracks);
    }

    private void reportEmpty(long trackId) {
        ParameterHolder params = new ParameterHolder();
        params.putParam("id", String.valueOf(trackId));
        this.analytics.logEvent("similiar_tracks_not_found_at_all", params);
        if (this.view != null) {
            this.view.showStatus(4);
        }
    }

    private void showTracks(List<Track> tracks) {
        if (this.view != null) {
            this.view.showTracks(tracks);
        }
    }

    private void showError(Throwable error) {
        if (this.view != null) {
            // ApiException carries its own status code, so a fully filtered result (ApiException
            // 4) shows status 4; any other error shows status 3.
            if (error instanceof ApiException) {
                view.showStatus(((ApiException) error).getCode());
            } else {
                view.showStatus(3);
            }
        }
    }

    // Drops blocked tracks; fails with status 4 when none remain
    private void filterAndEmit(List<Track> tracks, long trackId, SingleEmitter emitter) {
        // A track is kept only when its constraint rules report basic flags. For example, from
        // three tracks where one lacks them, a two-track list is emitted.
        List<Track> filteredTracks = new ArrayList();
        for (Track trackItem : tracks) {
            if (!trackItem.getConstraintRules().hasNoBasicFlags()) {
                filteredTracks.add(trackItem);
            }
        }

        // An empty input list also takes the error path and logs the found-but-blocked event.
        if (filteredTracks.size() > 0) {
            emitter.onSuccess(filteredTracks);
        } else {
            ParameterHolder params = new ParameterHolder();
            params.putParam("id", String.valueOf(trackId));
            this.analytics.logEvent("similiar_tracks_found_but_blocked", params);
            // The error is emitted only if the subscriber has not disposed.
            if (!emitter.isDisposed()) {
                emitter.onError(new ApiException(4));
            }
        }
    }

    private Single<List<Track>> createTracksObservable(long trackId, List<Track> tracks) {
        // The tracks and id are wrapped in a SimilarTracksSource, which serves as the Single's
        // subscribe logic.
        return Single.create(new SimilarTracksSource(this, tracks, trackId));
    }

    @Override
    public void clear() {
        this.view = null;
    }

    @Override
    public void attachView(SimilarTracksView view) {
        this.view = view;
    }

    @Override
    public void loadSimilarTracks(long trackId) {
        // Any running request is disposed first, so an older, slower response cannot overwrite the
        // view after a newer request.
        if (this.subscription != null && !this.subscription.isDisposed()) {
            this.subscription.dispose();
        }
        this.subscription = repository
                .getSimilarTracks(trackId).flatMapSingleElement(new TracksMapper(this, trackId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(this), new ErrorConsumer(this), new SimilarTracksTask(this, trackId));
    }
}
