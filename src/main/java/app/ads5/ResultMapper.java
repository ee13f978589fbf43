package app.ads5;

import wk.n_2;

/**
 * Function adapter that hands each n_2 to BannerAdManager.preferenceTimeout together with the
 * owner captured here.
 */
public final class ResultMapper implements cl.f_2 {
    public final BannerAdManager owner;

    public ResultMapper(BannerAdManager bannerAdManager) {
        this.owner = bannerAdManager;
    }

    @Override
    public final Object apply(Object obj) {
        return BannerAdManager.preferenceTimeout(this.owner, (n_2) obj);
    }
}
