/*
 * Routes each fragment result, with its request key and Bundle unchanged, to
 * PlaylistContentFragment.handleFragmentResult together with the stored host fragment.
 */
package app.ui.host;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class HostResultListener implements FragmentResultListener {
    public final PlaylistContentFragment host;

    public HostResultListener(PlaylistContentFragment host) {
        this.host = host;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        PlaylistContentFragment.handleFragmentResult(this.host, requestKey, result);
    }
}
