/*
 * Presenter bound to ArtistView through SubscriptionPresenter, adding one call that shows an
 * artist's tracks.
 */
package app.artist;

import app.ui.base.SubscriptionPresenter;

import com.app.api.Artist;

public interface ArtistPresenter extends SubscriptionPresenter<ArtistView> {
  void showArtistTracks(Artist artist, String[] tracks);
}
