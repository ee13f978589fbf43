/*
 * Maps an incoming List to the result of TrackDownloads.createLyricsSave for the captured context
 * and track. The raw value is cast to List, so other types throw ClassCastException.
 */
package app.audio.io;

import android.content.Context;

import com.app.Track;

import java.util.List;

import io.reactivex.functions.Function;

public final class TrackListMapper implements Function {
    public final Context context;

    public final Track track;

    public TrackListMapper(Context context,Track track)
    {
        this.context = context;
        this.track = track;
    }

    @Override
    public final Object apply(final Object value)
    {
        return TrackDownloads.createLyricsSave(this.context, this.track, (List)value);
    }
}
