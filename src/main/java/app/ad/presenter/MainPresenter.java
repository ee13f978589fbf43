/*
 * Releasable presenter that hosts a media session, connects, and takes an IntentScreen view.
 */
package app.ad.presenter;

public interface MainPresenter extends ReleasableScreen, MediaSessionHost {
    void connect();

    void setView(IntentScreen intentScreen);
}
