/*
 * Feed item with type code 1 wrapping one MusicSetBean. The type code lets a list tell it apart
 * from LoadMoreItem's 2.
 */
package app.feed2;

import com.app.feed.model.MusicSetBean;

public class MusicSetItem implements FeedItem {

    private MusicSetBean musicSet;

    public MusicSetItem(MusicSetBean musicSet) {
        this.musicSet = musicSet;
    }

    public MusicSetBean getMusicSet() {
        return musicSet;
    }

    @Override
    public int getType() {
        return 1;
    }
}
