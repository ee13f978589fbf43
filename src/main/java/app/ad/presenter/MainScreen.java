/*
 * Main screen contract that combines screen registration, item lists and interstitials, with
 * attach and detach of activity screens and an instream listener.
 */
package app.ad.presenter;

import app.ad.instream.InstreamListener;

public interface MainScreen extends ScreenRegistry, ItemsSource, InterstitialScreen {
    void attach(ActivityScreen resumableView);

    void detach(ActivityScreen activityScreen);

    void setListener(InstreamListener instreamListener);
}
