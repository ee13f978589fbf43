/*
 * RxJava error callback that casts the value to Throwable and passes it, with its presenter, to
 * LyricsPresenter.handleLoadError.
 */
package app.lyrics;

import io.reactivex.functions.Consumer;

public final class LyricsErrorConsumer implements Consumer {
  public final LyricsPresenter presenter;

  public LyricsErrorConsumer(LyricsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    LyricsPresenter.handleLoadError(presenter, (Throwable) value);
  }
}
