package app.audio.io;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The app's background tasks: Android's AsyncTask, with the pool that downloads run on.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** Runs tasks in parallel, unlike execute(), which queues every task on one thread. */
    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
}
