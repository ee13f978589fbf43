/*
 * Contract for a banner source: loads a banner through a callback and follows activity resume,
 * pause and teardown.
 */
package ads2;

import android.app.Activity;

import util.callback.ValueCallback;
import app.ads12.DetachableBannerView;

public interface AdBanner {
   void onResume(Activity activity);

   void loadBanner(Activity activity, ValueCallback<DetachableBannerView> callback);

   void onPause(Activity activity);

   void destroy();
}
