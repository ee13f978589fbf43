package app.feed.music2;

import app.feed.paging.PagedResult;
import com.app.feed.model.MusicSetBean;

/**
 * Loading, retry and empty each have a show call and a matching hide call; showResult and
 * addMusicSet do not.
 */
public interface MusicSetPresenterView {
    void showResult(PagedResult<MusicSetBean> result);
    void showLoading();
    void showRetry();
    void showEmpty();
    void addMusicSet(MusicSetBean musicSetBean);
    void hideLoading();
    void hideRetry();
    void hideEmpty();
}
