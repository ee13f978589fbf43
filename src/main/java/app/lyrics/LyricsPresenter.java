/*
 * Drives a lyrics panel through a LyricsViewController in response to player events, loading text
 * through LyricsInteractor on the io scheduler and handling the results on the Android main
 * thread. onTrackChanged resets the per-track flags and picks an integer lyrics state from the
 * cache and the request tracker. showLyricsForTrack and updateLyricsFor then either toggle the
 * panel or start a load or request, depending on that state. RxJava callbacks are small consumer
 * classes, or a lambda, that call static handle methods; these forward to private methods and
 * rethrow their exceptions unchecked. Every path that touches the view first checks that one is
 * attached.
 */
package app.lyrics;

import android.database.Cursor;

import com.app.App;
import com.app.Track;
import com.app.lyrics.LyricsContentProvider;

import java.util.List;

import io.reactivex.disposables.Disposable;
import app.analytics.AnalyticsLogger;
import app.audio.io.TrackDatabase;
import app.lyrics3.LyricsFetcher;
import app.resources.ToolUtils;
import app.net.NetworkErrors;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter class for displaying and hiding the lyrics view. There is also logic
 * to handle showing loading icons for when lyrics are requested or reloaded from
 * an error state.
 */
public class LyricsPresenter implements LyricsView {
  /**
   * The view that is displayed on the UI
   */
  private LyricsViewController view;
  /**
   * Subscription for the load started by requestLyrics. It is replaced on each new request and
   * disposed when the track changes.
   */
  private Disposable lyricsSubscription;
  /**
   * Subscription for the lookup started by showLyricsForTrack when the track has a file path. If
   * that lookup completes without a value, retryLoad runs.
   */
  private Disposable retrySubscription;
  /**
   * True until the panel is first opened for the current track or lyrics arrive through
   * onLyricsLoaded. While it is true, opening the panel calls requestLyrics, and onTrackChanged
   * sets it back to true.
   */
  private boolean awaitingLyrics = true;
  /**
   * Mirrors the last visibility this presenter passed to setLyricsVisible.
   */
  private boolean lyricsShown = false;
  /**
   * Set by showErrorState after a failed or empty load so that the next opening of the panel
   * reloads. It is cleared when that reload starts or when lyrics are shown.
   */
  private boolean retryPending = false;
  /**
   * Set by hideProgress and consumed by onPlaybackLyrics, which then leaves showing progress to
   * the pendingPlay check.
   */
  private boolean pendingTrackSwitch = false;
  /**
   * Two-step flag used by showProgress and onPlaybackLyrics. A call that finds it false only arms
   * it, and a later call that finds it true calls setProgressVisible(true).
   */
  private boolean pendingPlay = false;
  /**
   * Integer state sent to the view through setLyricsState. It starts at 3, the state in which
   * showLyricsForTrack and updateLyricsFor toggle the panel instead of loading.
   */
  private int lyricsState = 3;
  private Track currentTrack;
  private final LyricsInteractor interactor;
  private final String tag = "LyricsPresenter";

  public LyricsPresenter(LyricsInteractor interactor) {
    this.interactor = interactor;
  }

  @Override
  public void attachView(LyricsViewController view) {
    this.view = view;
  }

  @Override
  public void detach() {
    this.view = null;
  }

  /**
   * LyricsView.onAnimationEnd calls this. While the panel is shown, the first call only arms
   * pendingPlay and the next one shows progress; while the panel is hidden, pendingPlay is
   * disarmed.
   */
  @Override
  public void showProgress() {
    if (view != null) {
      if (lyricsShown) {
        if (pendingPlay) {
          view.setProgressVisible(true);
        } else {
          pendingPlay = true;
        }
      } else {
        pendingPlay = false;
      }

    }
  }

  /**
   * LyricsView.onAnimationStart calls this. It does not touch the view; it only sets the flag that
   * onPlaybackLyrics reads and clears.
   */
  @Override
  public void hideProgress() {
    pendingTrackSwitch = true;
  }

  /**
   * In state 2, a track without a file path gets a lyrics request right away, while one with a
   * path is first looked up through loadLyrics under state 4. In state 3 the panel is toggled,
   * even for a null track. States 1 and 4, and a null track in state 2, do nothing.
   */
  @Override
  public void showLyricsForTrack(Track track, AnalyticsLogger callback) {
    if (view != null) {
      if (track != null && lyricsState == 2) {
        if (!track.hasFilePath()) {
          startLyricsRequest(view, track, callback);
        } else {
          setLyricsStateAndNotify(view, 4);
          // Any earlier lookup still running is disposed, so only the latest lookup's callbacks
          // reach the presenter.
          if (retrySubscription != null && !retrySubscription.isDisposed()) {
            retrySubscription.dispose();
          }

          // Success goes to onLyricsLoaded, errors go to onLoadFailed, and completion without a
          // value goes to retryLoad, which ends in a lyrics request that moves the state to 2 and
          // then 1.
          retrySubscription = interactor.loadLyrics(track)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new LyricsShowConsumer(this, track, callback), new LyricsFetchErrorConsumer(this), () -> handleRetryError(this, track, callback));
        }
      } else if (lyricsState == 3) {
        onLyricsToggle(track);
      }
    }
  }

  @Override
  public void updateLyricsFor(Track track) {
    // Unlike showLyricsForTrack, this acts only in state 3 and leaves the view check to
    // onLyricsToggle.
    if (lyricsState == 3) {
      onLyricsToggle(track);
    }
  }

  @Override
  public void onTrackChanged(Track track) {
    if (view != null) {
      // The comparison is by reference, so passing the same Track object again leaves all state
      // alone, while an equal but distinct object resets it.
      if (currentTrack != track) {
        currentTrack = track;
        awaitingLyrics = true;
        // Loads still running for the previous track are dropped so their results cannot land here.
        if (lyricsSubscription != null) {
          lyricsSubscription.dispose();
        }
        if (retrySubscription != null) {
          retrySubscription.dispose();
        }

        // Only non-null tracks with source type 1 get lyrics handling, and for them playback is
        // set unavailable. Any other track, or null, closes an open panel and sets playback
        // available.
        if (track != null && track.getSourceType() == 1) {
          view.setPlaybackAvailable(false);
          // Cached lyrics give state 3. If the panel is already open, the new track's lyrics load
          // right away, with progress hidden and pendingPlay armed.
          if (interactor.hasCachedLyrics(track)) {
            setLyricsStateAndNotify(view, 3);
            if (lyricsShown) {
              pendingPlay = true;
              view.setProgressVisible(false);
              requestLyrics(track);
            } else {
              pendingPlay = false;
            }
          } else {
            // Without a cache, the state is 2 while the tracker lacks the track id and 1 once
            // submitLyricsRequest has added it, so showLyricsForTrack does nothing for a track
            // that was already requested.
            boolean lyricsAvailable = !interactor.canRequestLyrics(track);
            setLyricsStateAndNotify(view, lyricsAvailable ? 2 : 1);
          }

          view.setLyricsState(lyricsState);
          // In any state other than 3, an open panel is closed and lyricsShown is cleared to
          // match.
          if (lyricsState != 3 && lyricsShown) {
            view.setLyricsVisible(false);
            lyricsShown = false;
          }
        } else {
          if (lyricsShown) {
            view.setLyricsVisible(false);
            lyricsShown = false;
          }

          view.setPlaybackAvailable(true);
        }
      }

    }
  }

  /**
   * Flips visibility. Only on opening with awaitingLyrics or retryPending set does it clear both
   * and call requestLyrics. For example, the first opening after a track change loads, closing and
   * reopening does not, and after an error the next opening loads again.
   */
  private void onLyricsToggle(Track track) {
    if (view != null) {
      this.lyricsShown = !this.lyricsShown;
      if (lyricsShown) {
        if (awaitingLyrics || retryPending) {
          if (awaitingLyrics) {
            this.awaitingLyrics = false;
          }

          if (retryPending) {
            this.retryPending = false;
          }

          view.setProgressVisible(false);
          requestLyrics(track);
        }
      }

      view.setLyricsVisible(lyricsShown);
    }
  }

  /**
   * Does nothing without a view or a track. Otherwise any earlier load is disposed before the new
   * one starts, so results from two loads cannot interleave.
   */
  private void requestLyrics(Track track) {
    if (view != null && track != null) {
      if (lyricsSubscription != null && !lyricsSubscription.isDisposed()) {
        lyricsSubscription.dispose();
      }

      // Success goes to onPlaybackLyrics, errors go to showLoadError, and completion without a
      // value goes to showDefaultError, which shows error code 3.
      lyricsSubscription = interactor.loadLyrics(track)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(new LyricsLoadConsumer(this, track), new LyricsErrorConsumer(this), new LyricsRetryAction(this));
    }
  }

  /**
   * Static bridges like this let the consumer classes call private methods that declare throws
   * Exception, and sneakyThrow rethrows whatever those methods throw unchanged.
   */
  public static void handlePlaybackLyrics(LyricsPresenter locationFragment, Track track, List<LyricsEntry> entryList) {
    try {
      locationFragment.onPlaybackLyrics(track, entryList);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * An empty list changes nothing. Otherwise the first entry's text is shown, progress is handled
   * by the flags, and the entry is stored locally if its id is not yet in the lyrics table.
   */
  private void onPlaybackLyrics(Track track, List<LyricsEntry> response) throws Exception {
    if (view != null && !response.isEmpty()) {
      view.showLyrics(response.get(0).getText());
      // After hideProgress, the same two-step rule as in showProgress applies: progress is shown
      // only if pendingPlay was already armed, and otherwise pendingPlay is armed. Without
      // hideProgress, progress is shown at once.
      if (pendingTrackSwitch) {
        pendingTrackSwitch = false;
        if (pendingPlay) {
          view.setProgressVisible(true);
        } else {
          pendingPlay = true;
        }
      } else {
        view.setProgressVisible(true);
      }

      // Two rows are inserted through the app context's content resolver: the lyrics row, and the
      // row that links it to this track's id.
      if (isLyricsMissing(response.get(0).getId())) {
        App.getAppContext().getContentResolver().insert(LyricsContentProvider.LYRICS_URI, TrackDatabase.lyricToContentValues(response.get(0)));
        App.getAppContext().getContentResolver().insert(LyricsContentProvider.TRACK_LYRICS_URI, TrackDatabase.trackLyricToContentValues(track.getTrackId(), response.get(0)));
      }
    }
  }

  /**
   * After construction, lyricsState is assigned only here, so each change is also sent to the
   * given view.
   */
  private void setLyricsStateAndNotify(LyricsViewController view, int lyricsState) {
    this.lyricsState = lyricsState;
    view.setLyricsState(this.lyricsState);
  }

  public static void handleFetchError(LyricsPresenter locationFragment, Throwable it) {
    try {
      locationFragment.onLoadFailed(it);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * When the showLyricsForTrack lookup fails, the state returns to 2 and a toast is shown. A
   * LyricsFetcher.LyricsException supplies its own code, and any other error uses code 3. Unlike
   * showLoadError, this does not mark a retry as pending.
   */
  private void onLoadFailed(Throwable it) throws Exception {
    if (view != null) {
      setLyricsStateAndNotify(view, 2);
      if (it instanceof LyricsFetcher.LyricsException) {
        ToolUtils.showToast(NetworkErrors.messageForCode(((LyricsFetcher.LyricsException) it).getCode()));
      } else {
        ToolUtils.showToast(NetworkErrors.messageForCode(3));
      }
    }

  }

  public static void handleFetchRetry(LyricsPresenter locationFragment) {
    try {
      locationFragment.showDefaultError();
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void handleLoadError(LyricsPresenter locationFragment, Throwable it) {
    try {
      locationFragment.showLoadError(it);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Handles errors from requestLyrics: a LyricsException's code is shown, and any other error is
   * shown as code 3.
   */
  private void showLoadError(Throwable it) throws Exception {
    if (it instanceof LyricsFetcher.LyricsException) {
      showErrorState(((LyricsFetcher.LyricsException) it).getCode());
    } else {
      showErrorState(3);
    }
  }

  private void showDefaultError() throws Exception {
    showErrorState(3);
  }

  /**
   * Shows the error on the view and marks a retry as pending.
   */
  private void showErrorState(int response) {
    if (view != null) {
      view.showError(response);
      retryPending = true;
      // pendingPlay is disarmed as well, so the next showProgress only arms it again.
      pendingPlay = false;
    }
  }

  public static void handleRetryError(LyricsPresenter locationFragment, Track track, AnalyticsLogger callback) {
    try {
      locationFragment.retryLoad(track, callback);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reached when the lookup completes without a value. The state goes to 2 and then, through
   * startLyricsRequest, to 1, so the view receives both values.
   */
  private void retryLoad(Track track, AnalyticsLogger callback) throws Exception {
    if (view != null) {
      setLyricsStateAndNotify(view, 2);
      startLyricsRequest(view, track, callback);
    }

  }

  public static void handleLyricsLoaded(LyricsPresenter locationFragment, Track track, AnalyticsLogger callback, List<LyricsEntry> entryList) {
    try {
      locationFragment.onLyricsLoaded(track, callback, entryList);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * A non-empty result is stored if missing, the state becomes 3, the text is shown, the flags are
   * set as if the panel had been opened, and the panel is made visible. An empty list is handled
   * like retryLoad and ends in a request with state 1.
   */
  private void onLyricsLoaded(Track track, AnalyticsLogger callback, List<LyricsEntry> response) throws Exception {
    if (view != null) {
      if (!response.isEmpty()) {
        if (isLyricsMissing(response.get(0).getId())) {
          App.getAppContext().getContentResolver().insert(LyricsContentProvider.LYRICS_URI, TrackDatabase.lyricToContentValues(response.get(0)));
          App.getAppContext().getContentResolver().insert(LyricsContentProvider.TRACK_LYRICS_URI, TrackDatabase.trackLyricToContentValues(track.getTrackId(), response.get(0)));
        }

        setLyricsStateAndNotify(view, 3);
        view.showLyrics(response.get(0).getText());
        retryPending = false;
        awaitingLyrics = false;
        lyricsShown = true;
        view.setProgressVisible(true);
        view.setLyricsVisible(true);
      } else {
        setLyricsStateAndNotify(view, 2);
        startLyricsRequest(view, track, callback);
      }
    }
  }

  /**
   * Returns true when the query returns no cursor or the lyrics table has no row with this _id.
   * The cursor is closed on both paths.
   */
  private static Boolean isLyricsMissing(long lyricsId) {
    Cursor cursor = TrackDatabase.getInstance().getReadableDatabase().rawQuery("SELECT * FROM lyrics WHERE _id = '" + lyricsId + "'", (String[]) null);
    if (cursor != null && cursor.moveToFirst()) {
      cursor.close();
      return false;
    } else {
      if (cursor != null) {
        cursor.close();
      }
      return true;
    }
  }

  /**
   * Records and logs the request, after which canRequestLyrics returns true for this track and
   * onTrackChanged later picks state 1, then sets state 1.
   */
  private void startLyricsRequest(LyricsViewController view, Track track, AnalyticsLogger callback) {
    interactor.submitLyricsRequest(track, callback);
    setLyricsStateAndNotify(view, 1);
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
