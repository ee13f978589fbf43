/*
 * Click listener holding a ConnectionProblemView and a MusicSetFragment, passing both plus the
 * clicked view to MusicSetFragment.onRetry on each click; both references are fixed at
 * construction.
 */
package app.musicset2;

import android.view.View;

import com.app.custom.ConnectionProblemView;

public final class ConnectionProblemClickListener implements View.OnClickListener {
    public final ConnectionProblemView connectionView;
    public final MusicSetFragment owner;

    public ConnectionProblemClickListener(ConnectionProblemView connectionView, MusicSetFragment owner) {
        this.connectionView = connectionView;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MusicSetFragment.onRetry(connectionView, owner, view);
    }
}
