/*
 * Action that, when run, hands its SQLiteDatabase to
 * TrackLyricsRepository.commitTransactionUnchecked, letting that call run wherever the action is
 * executed.
 */
package app.db.tasks;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseOpRunnable implements io.reactivex.functions.Action {
    public final SQLiteDatabase database;

    public DatabaseOpRunnable(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.commitTransactionUnchecked(this.database);
    }
}
