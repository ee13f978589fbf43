/*
 * Action that pairs a CompletableEmitter with an exception. When run, it passes both to
 * TrackLyricsRepository.emitLyricsErrorUnchecked.
 */
package app.db.tasks;

public final class ErrorReportRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.CompletableEmitter emitter;
    public final Exception error;

    public ErrorReportRunnable(io.reactivex.CompletableEmitter emitter, Exception error) {
        this.emitter = emitter;
        this.error = error;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitLyricsErrorUnchecked(emitter, error);
    }
}
