/*
 * Static helpers that set dependencies on an ArtistTracksActivity: the presenter is stored through
 * setSharePresenter, and the ShareHelper passed to attachAdapter is stored through setNavigator.
 */
package app.artist;

import app.share.ShareHelper;

import com.app.ui.artist.activity.ArtistTracksActivity;

public final class ArtistTracksBinder {
    public static void attachPresenter(ArtistTracksActivity artistTracksActivity, ArtistPresenter presenter) {
        artistTracksActivity.setSharePresenter(presenter);
    }

    public static void attachAdapter(ArtistTracksActivity artistTracksActivity, ShareHelper helper) {
        artistTracksActivity.setNavigator(helper);
    }
}
