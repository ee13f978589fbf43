package crash;

import android.content.Context;

import app.resources.Logger;

/**
 * Logs an uncaught exception of the downloader process, then hands it to the handler that was
 * in place before, so the process still ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error(context.getClass().getSimpleName(), "uncaught exception in " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
