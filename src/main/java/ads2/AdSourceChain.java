/*
 * Falls through an ordered list of banner sources until one yields a banner. Each fresh load
 * restarts at the first source, because advance() asks the list for a new iterator. The anonymous
 * callback walks that shared iterator: each onDone destroys the current source and loads the next
 * one, and when the list runs out it reports onDone to the caller. The last delivered banner is
 * kept in loaded and handed out again by the next loadBanner call, which then clears it.
 */
package ads2;

import android.app.Activity;

import app.ads3.AdEventTracker;
import app.resources.Logger;
import app.ads5.AdProviderList;
import util.callback.ValueCallback;
import app.ads12.DetachableBannerView;

import java.util.Iterator;

public class AdSourceChain implements AdBanner {
   private AdBanner current;
   private Iterator<AdBanner> iterator;
   protected DetachableBannerView loaded;
   private final AdProviderList<AdBanner> sources;

   public AdSourceChain(AdProviderList<AdBanner> sources) {
      this.sources = sources;
   }

   /**
    * With an empty list both the selected source and the cached banner are cleared, so lifecycle
    * forwards do nothing.
    */
   private void advance() {
      this.iterator = this.sources.getProviders();
      if (this.iterator.hasNext()) {
         this.current = this.iterator.next();
      } else {
         this.current = null;
         this.loaded = null;
      }

   }

   @Override
   public void onResume(Activity activity) {
      AdBanner provider = this.current;
      if (provider != null) {
         provider.onResume(activity);
      }

   }

   @Override
   public void loadBanner(final Activity activity, final ValueCallback<DetachableBannerView> callback) {
      // Serves the cached banner once and clears it, without asking any source to load.
      if (this.loaded != null) {
         callback.onValue(this.loaded);
         this.loaded = null;
      } else {
         this.advance();
         AdBanner provider = this.current;
         if (provider != null) {
            provider.loadBanner(activity, new ValueCallback<DetachableBannerView>() {
               @Override
               public void onValue(DetachableBannerView banner) {
                  Logger.log("Advertising", "on banner loaded");
                  AdEventTracker.track(banner.getPlaces(), AdEventTracker.AdFormat.banner, AdEventTracker.AdEvent.load);
                  AdSourceChain.this.loaded = banner;
                  callback.onValue(banner);
               }

               @Override
               public void onDone() {
                  AdSourceChain.this.current.destroy();
                  if (AdSourceChain.this.iterator.hasNext()) {
                     Logger.log("Advertising", "change banner source");
                     AdSourceChain.this.current = AdSourceChain.this.iterator.next();
                     // Passing this same callback keeps the chain going, one iterator step per
                     // onDone.
                     AdSourceChain.this.current.loadBanner(activity, this);
                  } else {
                     callback.onDone();
                     // Reselects the first source so later resume, pause or destroy calls have a
                     // target.
                     AdSourceChain.this.advance();
                  }

               }
            });
         } else {
            // With no sources at all the caller gets null rather than onDone.
            callback.onValue(null);
         }
      }

   }

   @Override
   public void onPause(Activity activity) {
      AdBanner provider = this.current;
      if (provider != null) {
         provider.onPause(activity);
      }

   }

   @Override
   public void destroy() {
      AdBanner provider = this.current;
      if (provider != null) {
         provider.destroy();
      }

      this.loaded = null;
   }
}
