package app.feed.music2;

import app.feed.paging.PagedFeed;
import com.app.feed.model.MusicSetBean;

/**
 * Loading, retry and empty each have a show call and a matching hide call; showResult and
 * addMusicSet do not.
 */
public interface MusicSetPresenterView {
    void showObreLio(PagedFeed<MusicSetBean> result);
    void showLoading();
    void showUnknownError();
    void showNoInternet();
    void addMusicSet(MusicSetBean musicSetBean);
    void hideLoading();
    void hideProgressBar();
    void showProgressBar();
}
