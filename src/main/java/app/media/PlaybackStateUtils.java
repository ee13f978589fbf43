package app.media;

import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackStateUtils {
   public static final boolean isPlaybackChanged(PlaybackStateCompat first, PlaybackStateCompat second) {
      return differsSignificantly(first, second);
   }

   public static final boolean isStopped(int state) {
      return checkStopped(state);
   }

   public static final int booleanToInt(boolean value) {
      return toInt(value);
   }

   /**
    * True unless both getState() values are 6 or 3 and the two states match on getPosition() and getBufferedPosition().
    */
   private static final boolean differsSignificantly(PlaybackStateCompat first, PlaybackStateCompat second) {
      return !(first.getState() == 6 || first.getState() == 3)
              || !(second.getState() == 6 || second.getState() == 3)
              || !(first.getState() == 6 || first.getState() == 3 || first.getState() == 2 || first.getState() == 1)
              || !(second.getState() == 6 || second.getState() == 3 || second.getState() == 2 || second.getState() == 1)
              || first.getPosition() != second.getPosition() || first.getBufferedPosition() != second.getBufferedPosition();
   }

   private static final boolean checkStopped(int state) {
      return state == 1;
   }

   /**
    * true maps to 1, false to 0.
    */
   private static final int toInt(boolean value) {
      return value ? 1 : 0;
   }
}
