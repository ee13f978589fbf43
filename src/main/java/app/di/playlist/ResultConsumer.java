package app.di.playlist;

import app.callator.DorveLioFragment;

/**
 * Gets the DorveLioFragment once the result is ready.
 */
public interface ResultConsumer {
    void onResult(DorveLioFragment provider);
}
