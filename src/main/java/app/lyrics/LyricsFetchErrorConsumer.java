/*
 * RxJava error callback that casts the value to Throwable and passes it, with its presenter, to
 * LyricsPresenter.handleFetchError.
 */
package app.lyrics;

import io.reactivex.functions.Consumer;

public final class LyricsFetchErrorConsumer implements Consumer {
  public final LyricsPresenter presenter;

  public LyricsFetchErrorConsumer(LyricsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    LyricsPresenter.handleFetchError(presenter, (Throwable) value);
  }
}
