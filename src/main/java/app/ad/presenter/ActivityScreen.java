/*
 * Screen contract that also exposes the Android Activity hosting it.
 */
package app.ad.presenter;

import android.app.Activity;

public interface ActivityScreen extends ResultScreen {
    Activity getActivity();
}
