/*
 * Declares the typed binding for a track menu. It holds eleven menu item views as public final
 * fields and one track variable whose setter a subclass implements. The protected constructor
 * receives views already found by the binding runtime and only assigns them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.app.ui.custom.IconTextMenuItem;
import com.app.ui.custom.IconTextMenuItemWithProgress;

public abstract class TrackMenuBaseBinding extends ViewDataBinding {
  // variables
  protected Track track;

  /**
   * The parameter order is the contract with subclasses. Each view is stored unchecked, so a view
   * passed in the wrong position ends up in the wrong field.
   */
  protected TrackMenuBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , IconTextMenuItem addItem
    , IconTextMenuItem allTracks
    , IconTextMenuItem dislikeItem
    , IconTextMenuItem dontSuggestItem
    , IconTextMenuItem downloadOrDeleteItem
    , IconTextMenuItem equalizerItem
    , IconTextMenuItem infoItem
    , IconTextMenuItem likeItem
    , IconTextMenuItemWithProgress ringtoneItem
    , IconTextMenuItem shareItem
    , IconTextMenuItem timerItem
    ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addItem = addItem;
    this.allTracks = allTracks;
    this.dislikeItem = dislikeItem;
    this.dontSuggestItem = dontSuggestItem;
    this.downloadOrDeleteItem = downloadOrDeleteItem;
    this.equalizerItem = equalizerItem;
    this.infoItem = infoItem;
    this.likeItem = likeItem;
    this.ringtoneItem = ringtoneItem;
    this.shareItem = shareItem;
    this.timerItem = timerItem;
  }
  /**
   * TrackMenuBinding implements this by storing the track, marking dirty bit 0x4 and requesting a
   * rebind.
   */
  public abstract void setTrack(@Nullable Track track);

  @NonNull
  public final IconTextMenuItem addItem;
  @NonNull
  public final IconTextMenuItem allTracks;
  @NonNull
  public final IconTextMenuItem dislikeItem;
  @NonNull
  public final IconTextMenuItem dontSuggestItem;
  @NonNull
  public final IconTextMenuItem downloadOrDeleteItem;
  @NonNull
  public final IconTextMenuItem equalizerItem;
  @NonNull
  public final IconTextMenuItem infoItem;
  @NonNull
  public final IconTextMenuItem likeItem;
  /**
   * Only the ringtone item carries a progress type.
   */
  @NonNull
  public final IconTextMenuItemWithProgress ringtoneItem;
  @NonNull
  public final IconTextMenuItem shareItem;
  @NonNull
  public final IconTextMenuItem timerItem;
}
