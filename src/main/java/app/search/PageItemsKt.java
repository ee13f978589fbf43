/*
 * Static helpers for the search screen: one hides the artist, track and ObreLio sections of an
 * ArtistView, the other turns one page of music set results into adapter items.
 */
package app.search;

import app.feed2.LoadMoreItem;
import app.feed2.MusicSetItem;
import app.obrelio.MusicSetSearchResult;

import com.app.feed.model.MusicSetBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PageItemsKt {

    /**
     * Only these three sections are hidden; loading, empty and error states stay as they are.
     */
    public static final void resetView(ArtistView $this$resetView) {
        $this$resetView.hideArtist();
        $this$resetView.hideTracks();
        $this$resetView.hideObreLio();
    }

    /**
     * Wraps each music set as a list item and appends a load-more item while pages remain.
     */
    public static final List buildItems(MusicSetSearchResult $this$buildItems) {
        List items = new ArrayList();
        Iterator iterator = $this$buildItems.getList().iterator();
        while (iterator.hasNext()) {
            // Each element is cast to MusicSetBean, so a list of any other type fails here with
            // ClassCastException.
            items.add(new MusicSetItem((MusicSetBean) iterator.next()));
        }
        // Page 2 of 3 adds a load-more item, page 3 of 3 does not, and an empty list on an earlier
        // page yields only the load-more item.
        if ($this$buildItems.getPage() < $this$buildItems.getPagesCount()) {
            items.add(new LoadMoreItem());
        }
        return items;
    }

}
