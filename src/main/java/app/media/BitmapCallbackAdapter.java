/*
 * Bridges PlayerDescriptionAdapter's bitmap callback to the static MediaArtworkLoader.onBitmap,
 * passing the loader given at construction.
 */
package app.media;

import android.graphics.Bitmap;

public final class BitmapCallbackAdapter implements PlayerDescriptionAdapter.BitmapCallback {
   public final MediaArtworkLoader loader;

   public BitmapCallbackAdapter(MediaArtworkLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void onBitmapLoaded(Bitmap bitmap) {
      MediaArtworkLoader.onBitmap(this.loader, bitmap);
   }
}
