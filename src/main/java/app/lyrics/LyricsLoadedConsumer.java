/*
 * doOnSuccess callback that hands the fetched entry list and its track to
 * LyricsInteractorImpl.handleFetchedLyrics, which attaches the entries to the track and saves
 * them.
 */
package app.lyrics;

import com.app.Track;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class LyricsLoadedConsumer implements Consumer {
  public final LyricsInteractorImpl interactor;
  public final Track track;

  public LyricsLoadedConsumer(LyricsInteractorImpl interactor, Track track) {
    this.interactor = interactor;
    this.track = track;
  }

  @Override
  public final void accept(Object value) {
    LyricsInteractorImpl.handleFetchedLyrics(interactor, track, (List) value);
  }
}
