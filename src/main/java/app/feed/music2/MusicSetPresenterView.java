package app.feed.music2;

import app.feed.paging.PagedFeed;
import com.app.feed.model.MusicSetBean;

/**
 * Only the progress bar has a show call and a matching hide call.
 */
public interface MusicSetPresenterView {
    void showObreLio(PagedFeed<MusicSetBean> result);
    void showLoading();
    void showUnknownError();
    void showNoInternet();
    void addMusicSet(MusicSetBean musicSetBean);
    void showNoServer();
    void hideProgressBar();
    void showProgressBar();
}
