/*
 * Shows HMS banner ads. This adapter never sets loaded, so every loadBanner call goes through
 * initBanner, which destroys any previous BannerView and builds a new one. loadBanner then hands
 * that view to the callback inside a DetachableBannerView before it requests an ad, and reports a
 * failed request through onDone. onResume, onPause and destroy forward to the current view and do
 * nothing before the first load.
 */
package app.ads11;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

import app.ads12.DetachableBannerView;
import app.ads3.AdEventTracker;
import app.resources.Logger;
import util.callback.ValueCallback;

import solnoto.net.huawei.R;

public class HuaweiBannerAdapter extends BannerAdapter {

	private BannerView bannerView;

	@Override
	public void onResume(Activity context) {
		if (bannerView != null) {
			bannerView.resume();
		}
	}

	@Override
	public void loadBanner(final Activity context, final ValueCallback<DetachableBannerView> callback) {
		super.loadBanner(context, callback);
		Logger.log("Advertising", "banner cache");

		if (bannerView != null) {
			AdParam adParam = new AdParam.Builder().build();
			AdListener adListener = new AdListener() {
				@Override
				public void onAdLoaded() {
					Logger.log("Advertising", "banner loaded");
				}

				@Override
				public void onAdFailed(int errorCode) {
					Logger.log("Advertising", "banner failed with errorCode: " + errorCode);
					callback.onDone();
				}
			};
			bannerView.setAdListener(adListener);
			// The view is delivered before loadAd starts, so the caller can place it at once; if
			// the request then fails, onDone follows the earlier onValue.
			callback.onValue(new DetachableBannerView(bannerView, AdEventTracker.AdNetwork.adSolnoto));
			bannerView.loadAd(adParam);
		}
	}

	@Override
	public void onPause(Activity context) {
		if (bannerView != null) {
			bannerView.pause();
		}
	}

	@Override
	protected void initBanner(Activity context) {
		Logger.log("Advertising", "banner initialize");
		if (bannerView != null) {
			// The old view is destroyed before the field is overwritten so it is not left running.
			bannerView.destroy();
		}
		bannerView = new BannerView(context.getApplicationContext());
		bannerView.setBannerRefresh(30);
		bannerView.setAdId(context.getResources().getString(R.string.huawei_banner_id));
		bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
	}

	@Override
	public void destroy() {
		Logger.log("Advertising", "banner destroy");
		if (bannerView != null) {
			bannerView.destroy();
		}
	}
}
