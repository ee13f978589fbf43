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
    * True unless both i() values are 6 or 3 and the two states match on h() and d().
    */
   private static final boolean differsSignificantly(PlaybackStateCompat first, PlaybackStateCompat second) {
      return !(first.i() == 6 || first.i() == 3)
              || !(second.i() == 6 || second.i() == 3)
              || !(first.i() == 6 || first.i() == 3 || first.i() == 2 || first.i() == 1)
              || !(second.i() == 6 || second.i() == 3 || second.i() == 2 || second.i() == 1)
              || first.h() != second.h() || first.d() != second.d();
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
