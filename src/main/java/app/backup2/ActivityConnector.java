/*
 * Connects a provider through an Activity as a Completable, with callbacks for connection and
 * activity results.
 */
package app.backup2;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Completable;

public interface ActivityConnector {
  Completable connect(Activity activityContext);

  public static interface ConnectionCallbacks {
      void onConnected();
      void onActivityResult(Intent data);
  }
}
