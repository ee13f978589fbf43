/*
 * Releasable screen that can also be attached to an AppCompat-backed view.
 */
package app.ad.presenter;

public interface AttachableScreen extends ReleasableScreen {
    void attachView(AppCompatScreen appCompatScreen);
}
