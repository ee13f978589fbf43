/*
 * Contract for an ad player: callbacks register and unregister, play shows the ad in an Activity,
 * and release ends its use. AdState names its load and play stages, and the two nested interfaces
 * carry ready or failed and start, end or error events.
 */
package app.ads10;

import android.app.Activity;

public interface AdPlayer {

  void addListener(AdCallback callback);

  void removeListener(AdCallback callback);

  void play(Activity activity);

  void release();

  boolean isPlaying();

  boolean isLoaded();

  boolean isReady();

  enum AdState {
    NOT_LOADED,
    READY,
    LOADING_AD,
    PLAYING_AD
  }

  interface AdCallback {
    /**
     * A failure falls through to onReady, so a callback that overrides only onReady hears both
     * outcomes.
     */
    default void onFailed() { AdCallbackHelper.dispatchReady(this); }

    void onReady();

    final class AdCallbackHelper {

      public static void dispatchReady(AdCallback adCallback) {
        adCallback.onReady();
      }
    }
  }

  interface PlaybackListener {

    void onStart();

    void onEnd();

    void onError();

    final class PlaybackListenerDefaults {
      public static void applyDefaults(PlaybackListener playbackListener) {

      }
    }
  }
}
