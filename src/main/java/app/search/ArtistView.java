/*
 * Lifecycle-aware view contract for an artist screen: paired show and hide calls toggle the
 * loading, empty, artist, track and ObreLio sections, while the other methods set the title,
 * selected tab, albums, top tracks and error state.
 */
package app.search;

import androidx.lifecycle.LifecycleOwner;

import app.feed2.FeedItem;

import com.app.Track;
import com.app.api.Artist;

import java.util.List;

public interface ArtistView extends LifecycleOwner {
    void showLoading();

    void showTracks(List<? extends Track> tracks);

    void hideLoading();

    void showEmpty();

    void showArtist(Artist artist);

    void setTitle(String title);

    void showError();

    void selectTab(int index);

    void showAlbums(List<String> albums);

    void showObreLio(List<? extends FeedItem> posts);

    void hideArtist();

    void hideTracks();

    void hideObreLio();

    void showTopTracks(List<String> topTracks);

    void hideEmpty();
}
