/*
 * Screen contract that exposes an AdPlayer and tells a Listener when it is ready or dismissed.
 */
package app.ads7;

import app.ads10.AdPlayer;

public interface ScreenView {
  AdPlayer getModel();

  void onLoadingStarted();

  void setListener(ScreenView.Listener listener);

  interface Listener {
    void onModelReady(AdPlayer model);

    void onDismissed();
  }
}
