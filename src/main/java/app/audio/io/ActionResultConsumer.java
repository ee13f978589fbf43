/*
 * Adapts an RxJava Consumer to TrackDownloads.notifyDownloadChanged. The context, event name,
 * action context and playback source are fixed at construction and passed along with each received
 * value.
 */
package app.audio.io;

import android.content.Context;

import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;

import app.playback2.PlaybackSource;
import io.reactivex.functions.Consumer;

public final class ActionResultConsumer implements Consumer {
    public final Context context;

    public final String eventName;

    public final ActionTypeContext actionContext;

    public final PlaybackSource trackPlace;

    public ActionResultConsumer(Context context, String eventName, ActionTypeContext actionContext, PlaybackSource trackPlace)
    {
        this.context = context;
        this.eventName = eventName;
        this.actionContext = actionContext;
        this.trackPlace = trackPlace;
    }

    @Override
    public final void accept(final Object value)
    {
        // The raw Consumer receives Object, so the value is cast to Boolean; any other type throws
        // ClassCastException here.
        TrackDownloads.notifyDownloadChanged(this.context, this.eventName, this.actionContext, this.trackPlace, (Boolean)value);
    }
}
