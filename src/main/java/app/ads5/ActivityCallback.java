package app.ads5;

import android.app.Activity;

import wk.o_2;
import wk.p_2;

/**
 * Captures the owner and an Activity so the emitter callback can reach both; the Activity stays
 * referenced while this object lives.
 */
public final class ActivityCallback implements p_2 {
    public final Activity activity;
    public final BannerAdManager owner;

    public ActivityCallback(BannerAdManager bannerAdManager, Activity activity) {
        this.owner = bannerAdManager;
        this.activity = activity;
    }

    @Override
    public final void a(o_2 emitter) {
        BannerAdManager.handleLoadEvent(this.owner, this.activity, emitter);
    }
}
