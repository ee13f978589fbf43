/*
 * RxJava consumer that casts each received object to a raw List and passes it to
 * NewDetailActivity.onLyricsLoaded together with the captured activity.
 */
package app.ui.handlers;

import io.reactivex.functions.Consumer;
import com.app.ui.activity.NewDetailActivity;

import java.util.List;

public final class NewDetailListConsumer implements Consumer {
    public final NewDetailActivity activity;

    public NewDetailListConsumer(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }

    @Override
    public final void accept(Object obj) {
        NewDetailActivity.onLyricsLoaded(this.activity, (List) obj);
    }
}
