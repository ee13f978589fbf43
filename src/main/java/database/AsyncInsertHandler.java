package database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Inserts rows through a ContentResolver off the main thread and reports back on the main
 * thread, like AsyncQueryHandler does for one row, but for a whole batch (bulkInsert).
 */
public class AsyncInsertHandler {

    private final ContentResolver resolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncInsertHandler(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * @param token  passed back to onInsertComplete, to tell requests apart
     * @param cookie passed back to onInsertComplete as given
     */
    public final void startInsert(final int token, final Object cookie, final Uri uri, final ContentValues[] values) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final int inserted = resolver.bulkInsert(uri, values);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onInsertComplete(token, cookie, inserted);
                    }
                });
            }
        });
    }

    /**
     * Called on the main thread once the rows are in.
     *
     * @param result the number of rows inserted
     */
    protected void onInsertComplete(int token, Object cookie, int result) {
    }
}
