/*
 * Click listener that passes its CreatePlaylistDialog and the clicked view to the dialog's static
 * onCancelClick handler.
 */
package app.player.track;

import android.view.View;

public final class TrackOwnerClickListener implements View.OnClickListener {

  public final CreatePlaylistDialog owner;

  public TrackOwnerClickListener(CreatePlaylistDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    CreatePlaylistDialog.onCancelClick(owner, view);
  }
}
