/*
 * Single-method callback that receives a FeedFragment when an event fires.
 */
package injection;

import app.feed.ui.FeedFragment;

public interface EventListener {
    void onEvent(FeedFragment view);
}
