/*
 * Contract that receives a MusicSetPresenterView through attachView and offers onStart, onStop,
 * and requests to show, load or message.
 */
package app.feed.music2;

import com.app.feed.model.MusicSetBean;

public interface MusicSetView {
    void attachView(MusicSetPresenterView presenterView);
    void showMusicSet(MusicSetBean musicSet);
    void loadCompilation(String compilationRoute, String compilationName);
    void showMessage(String message);
    void onStart();
    void onStop();
    void showLoading();
}
