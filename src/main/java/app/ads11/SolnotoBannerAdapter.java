/*
 * Shows banners from ZNAdView. The first loadBanner creates the view through initBanner, which
 * sets loaded, so later calls reuse that view, replace its listener and request a new ad. The view
 * reaches the callback only after a successful load, and a failure calls onDone instead.
 */
package app.ads11;

import android.app.Activity;

import com.app.ad.ZNAd.ZNAdView;

import app.ads12.DetachableBannerView;
import app.ads3.AdEventTracker;
import app.resources.Logger;
import util.callback.ValueCallback;

public class SolnotoBannerAdapter extends BannerAdapter {

	private ZNAdView zBannerView;

	@Override public void onResume(Activity context) {

	}

	@Override public void loadBanner(final Activity context, final ValueCallback<DetachableBannerView> callback) {
		super.loadBanner(context, callback);
		Logger.log("Advertising", "start loading ZBanner");
		zBannerView.setListener(new ZNAdView.AdListener2() {
			@Override public void onAdFailed() {
				Logger.log("Advertising", "ZBanner failed to load");
				callback.onDone();
			}

			@Override public void onAdLoaded() {
				Logger.log("Advertising", "ZBanner loaded");
				callback.onValue(new DetachableBannerView(zBannerView, AdEventTracker.AdNetwork.adSolnoto));
			}
		});
		zBannerView.requestAd();
		// Each request is reported as a banner request, whatever its outcome.
		AdEventTracker.track(AdEventTracker.AdNetwork.adSolnoto, AdEventTracker.AdFormat.banner, AdEventTracker.AdEvent.request);
	}

	@Override public void onPause(Activity context) {

	}

	@Override protected void initBanner(Activity context) {
		zBannerView = new ZNAdView(context, 0, "mainTopV2");
		loaded=true;
	}

	@Override public void destroy() {
		// zBannerView is set exactly when loaded becomes true, so this skips destroy before the
		// first load.
		if(loaded) {
			zBannerView.destroy();
		}
	}
}
