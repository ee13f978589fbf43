/*
 * Base for banner adapters: loadBanner calls the overridable initBanner only while loaded is
 * false, and each subclass decides whether to set loaded.
 */
package app.ads11;

import android.app.Activity;

import ads2.AdBanner;
import app.ads12.DetachableBannerView;
import util.callback.ValueCallback;

public abstract class BannerAdapter implements AdBanner {
protected boolean loaded =false;
	@Override
	public void loadBanner(Activity context, ValueCallback<DetachableBannerView> callback) {
		if (!loaded) {
			initBanner(context);
		}
	}

	protected void initBanner(Activity context) {

	}
}
