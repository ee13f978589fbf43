/*
 * RxJava consumer that casts each received object to Throwable and hands it to
 * NewDetailActivity.onLyricsError together with the captured activity.
 */
package app.ui.handlers;

import io.reactivex.functions.Consumer;
import com.app.ui.activity.NewDetailActivity;

public final class NewDetailErrorConsumer implements Consumer {
    public final NewDetailActivity activity;

    public NewDetailErrorConsumer(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }

    @Override
    public final void accept(Object obj) {
        NewDetailActivity.onLyricsError(this.activity, (Throwable) obj);
    }
}
