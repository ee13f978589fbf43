/*
 * Contract that attaches or detaches an ArtistView and exposes refresh, resume, error and release
 * calls.
 */
package app.search;

public interface BaseView {
    void refresh();

    void showError(String error);

    void attachView(ArtistView view);

    void detachView();

    void onResume();

    void release();
}
