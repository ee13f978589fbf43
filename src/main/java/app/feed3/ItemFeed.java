/*
 * Loads lists of ViewControllers as a Flow for an activity with a debounce value; Session adds
 * destroy, and SeekableSession adds seekTo.
 */
package app.feed3;

import android.app.Activity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import app.ads2.ViewController;

public interface ItemFeed {
    Flow<List<ViewController>> loadItems(Activity activity, long debounce);

    interface Session extends ItemFeed{
        void destroy();
    }

    interface SeekableSession extends Session {
        void seekTo(int index);
    }
}
