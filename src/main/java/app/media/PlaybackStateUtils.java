/*
 * Static helpers for PlaybackStateCompat: each public method forwards to a private one that
 * compares two playback states, tests for the stopped state, or maps a boolean to 1 or 0.
 */
package app.media;

import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackStateUtils {
   /**
    * Both states must be non-null, since getState is called on each.
    */
   public static final boolean isPlaybackChanged(PlaybackStateCompat first, PlaybackStateCompat second) {
      return differsSignificantly(first, second);
   }

   /**
    * Only STATE_STOPPED gives true; STATE_NONE, STATE_PAUSED and the others give false.
    */
   public static final boolean isStopped(int state) {
      return checkStopped(state);
   }

   public static final int booleanToInt(boolean value) {
      return toInt(value);
   }

   /**
    * True unless both getState() values are STATE_BUFFERING or STATE_PLAYING and the two states match on getPosition() and getBufferedPosition().
    */
   private static final boolean differsSignificantly(PlaybackStateCompat first, PlaybackStateCompat second) {
      // The two states are not compared with each other. One BUFFERING and one PLAYING, both at
      // position 5000 with buffered position 8000, return false. A PAUSED state on either side
      // returns true whatever the positions.
      return !(first.getState() == PlaybackStateCompat.STATE_BUFFERING || first.getState() == PlaybackStateCompat.STATE_PLAYING)
              || !(second.getState() == PlaybackStateCompat.STATE_BUFFERING || second.getState() == PlaybackStateCompat.STATE_PLAYING)
              || !(first.getState() == PlaybackStateCompat.STATE_BUFFERING || first.getState() == PlaybackStateCompat.STATE_PLAYING || first.getState() == PlaybackStateCompat.STATE_PAUSED || first.getState() == PlaybackStateCompat.STATE_STOPPED)
              || !(second.getState() == PlaybackStateCompat.STATE_BUFFERING || second.getState() == PlaybackStateCompat.STATE_PLAYING || second.getState() == PlaybackStateCompat.STATE_PAUSED || second.getState() == PlaybackStateCompat.STATE_STOPPED)
              || first.getPosition() != second.getPosition() || first.getBufferedPosition() != second.getBufferedPosition();
   }

   private static final boolean checkStopped(int state) {
      return state == PlaybackStateCompat.STATE_STOPPED;
   }

   private static final int toInt(boolean value) {
      return value ? 1 : 0;
   }
}
