/*
 * RxJava completion action that calls LyricsPresenter.handleFetchRetry, so a load that completes
 * without a value shows the default error.
 */
package app.lyrics;

import io.reactivex.functions.Action;

public final class LyricsRetryAction implements Action {
  public final LyricsPresenter presenter;

  public LyricsRetryAction(LyricsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    LyricsPresenter.handleFetchRetry(presenter);
  }
}
