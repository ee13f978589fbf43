/*
 * Callback invoked with an AdPresenter when an ad dialog event occurs.
 */
package app.ad.instream;

import app.ad.presenter.AdPresenter;

public interface InstreamListener {

  void onDialogEvent(AdPresenter adPresenter);
}
