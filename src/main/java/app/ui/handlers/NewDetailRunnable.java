/*
 * RxJava action that, when run, calls NewDetailActivity.notifyLyricsNotFound for the activity
 * captured at construction.
 */
package app.ui.handlers;

import io.reactivex.functions.Action;
import com.app.ui.activity.NewDetailActivity;

public final class NewDetailRunnable implements Action {
    public final NewDetailActivity activity;

    public NewDetailRunnable(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }

    @Override
    public final void run() {
        NewDetailActivity.notifyLyricsNotFound(this.activity);
    }
}
