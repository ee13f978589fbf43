package app.db.tasks;

/**
 * Holds emitter and error so that run passes both to
 * TrackLyricsRepository.emitLyricsErrorUnchecked.
 */
public final class ErrorReportRunnable implements cl.a_2 {
    public final wk.b_2 emitter;
    public final Exception error;

    public ErrorReportRunnable(wk.b_2 emitter, Exception error) {
        this.emitter = emitter;
        this.error = error;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitLyricsErrorUnchecked(emitter, error);
    }
}
