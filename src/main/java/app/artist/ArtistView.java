/*
 * View contract for the artist screen: loading toggles, artist info, track detail, and an Intent
 * for sharing.
 */
package app.artist;

import android.content.Intent;

import app.ui.base.BaseView;

import com.app.api.Artist;

public interface ArtistView extends BaseView {

  void showTrackDetail(long artistId);

  void showArtistInfo(String artistName, Artist artist);

  void showLoading();

  Intent getShareIntent();

  void hideLoading();
}
