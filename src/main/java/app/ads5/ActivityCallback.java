/*
 * Adapts an Activity-bound load to RxJava's ObservableOnSubscribe. Each subscription passes the
 * stored owner, the activity and that subscriber's emitter to BannerAdManager.handleLoadEvent,
 * which does the emitting.
 */
package app.ads5;

import android.app.Activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ActivityCallback implements ObservableOnSubscribe {
    public final Activity activity;
    public final BannerAdManager owner;

    public ActivityCallback(BannerAdManager bannerAdManager, Activity activity) {
        this.owner = bannerAdManager;
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        BannerAdManager.handleLoadEvent(this.owner, this.activity, emitter);
    }
}
