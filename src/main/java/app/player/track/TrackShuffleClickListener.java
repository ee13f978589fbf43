/*
 * Click listener that passes its CreatePlaylistDialog and the clicked view to the dialog's static
 * onCreateClick handler.
 */
package app.player.track;

import android.view.View;

public final class TrackShuffleClickListener implements View.OnClickListener {

  public final CreatePlaylistDialog owner;

  public TrackShuffleClickListener(CreatePlaylistDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    CreatePlaylistDialog.onCreateClick(owner, view);
  }
}
