/*
 * Handler.Callback that hands each message, with the stored loader, to the static
 * MediaArtworkLoader.onMessage and returns its handled flag to the Handler.
 */
package app.media;

import android.os.Handler;
import android.os.Message;

public final class ArtworkMessageHandler implements Handler.Callback {
   public final MediaArtworkLoader loader;

   public ArtworkMessageHandler(MediaArtworkLoader loader) {
      this.loader = loader;
   }

   @Override
   public final boolean handleMessage(Message message) {
      return MediaArtworkLoader.onMessage(this.loader, message);
   }
}
