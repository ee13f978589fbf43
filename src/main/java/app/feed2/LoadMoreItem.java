/*
 * Feed item with type code 2 that carries no data.
 */
package app.feed2;

public class LoadMoreItem implements FeedItem {

    @Override
    public int getType() {
        return 2;
    }
}
