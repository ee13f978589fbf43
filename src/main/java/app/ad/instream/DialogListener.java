/*
 * Callback receiving a ready AdmanDialogActivity, plus a factory that creates such callbacks.
 */
package app.ad.instream;

import com.app.ad.audio.instreamatic.AdmanDialogActivity;

public interface DialogListener {

  void onDialogReady(AdmanDialogActivity dialogActivity);

  interface ListenerFactory {

    DialogListener create();
  }
}
