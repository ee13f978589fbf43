/*
 * Click listener built per item with its adapter, position and MusicSetBean. A click passes these
 * with the view to MusicSetAdapter.onItemClick, and the position stays the one captured at
 * creation.
 */
package app.feed.music;

import android.view.View;

import com.app.feed.model.MusicSetBean;

public final class MusicSetClickListener implements View.OnClickListener {

  public final MusicSetAdapter owner;
  public final int position;
  public final MusicSetBean musicSet;

  public MusicSetClickListener(MusicSetAdapter owner, int position, MusicSetBean musicSet) {
    this.owner = owner;
    this.position = position;
    this.musicSet = musicSet;
  }

  @Override
  public void onClick(View view) {
    MusicSetAdapter.onItemClick(owner, position, musicSet, view);
  }
}
