/*
 * Builds the playlist search chain: createTrackQuery makes a PlaylistSearchSource over the
 * TrackDatabase singleton, createTrackSearchSource combines a TrackQuery with a score rule, and
 * createDragDelegate wraps the search source in a PlaylistSearchPresenter.
 */
package app.modules;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import app.audio.io.TrackDatabase;
import app.db.tasks.PlaylistSearchSource;
import app.db.tasks.TrackQuery;
import app.filter.TrackScoreRule;
import app.playlist.TrackSearchRepository;
import app.playlist.TrackSearchSource;
import app.playlistpage.presenter.PlaylistSearchPresenter;

import app.playlistpage.contract.DragDelegate;

public class ProviderModule {

    private final Context context;

    public ProviderModule(Context context) {
        this.context = context;
    }

    TrackQuery createTrackQuery(ContentResolver contentResolver, Resources resources){
        // The database comes from TrackDatabase.getInstance rather than from a parameter, so
        // callers cannot supply it.
        return new PlaylistSearchSource(TrackDatabase.getInstance(), contentResolver, resources);
    }

    TrackSearchSource createTrackSearchSource(TrackQuery localContentSource, TrackScoreRule ruleResolver){
        return new TrackSearchRepository(localContentSource, ruleResolver);
    }

    DragDelegate createDragDelegate(TrackSearchSource playlistTrackRepository, Resources resources){
        return new PlaylistSearchPresenter(playlistTrackRepository, resources);
    }
}
