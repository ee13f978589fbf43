package app.ads5;

import io.reactivex.Observable;

/**
 * Function adapter that hands each Observable to BannerAdManager.preferenceTimeout together with the
 * owner captured here.
 */
public final class ResultMapper implements io.reactivex.functions.Function {
    public final BannerAdManager owner;

    public ResultMapper(BannerAdManager bannerAdManager) {
        this.owner = bannerAdManager;
    }

    @Override
    public final Object apply(Object obj) {
        return BannerAdManager.preferenceTimeout(this.owner, (Observable) obj);
    }
}
