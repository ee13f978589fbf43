/*
 * Builds the lyrics and playlist track services: createLyricsRepository gives a LyricsRepository,
 * createPlaylistTrackStore wraps one with a TrackDatabase and a ContentResolver, and
 * createTrackFavoriteRepository builds a PlaylistTrackAdder over a PlaylistTrackStore, reaching
 * App objects through the Context.
 */
package app.modules;

import android.content.ContentResolver;
import android.content.Context;

import com.app.App;

import app.actions.DriveBackupManager;
import app.analytics.AnalyticsLogger;
import app.audio.io.TrackDatabase;
import app.common.ContextExtensionsKt;
import app.db.tasks.PlaylistTrackStore;
import app.db.tasks.TrackLyricsRepository;
import app.domain.repository.Repository;
import app.filter.TrackScoreRule;
import app.lyrics3.FallbackLyricsStore;
import app.lyrics3.LyricsFetcher;
import app.lyrics3.LyricsRepository;
import app.playback2.MusicSource;
import app.playlist.PlaylistTrackAdder;
import app.playlist.TrackFavoriteRepository;

public class ServiceModule {

    LyricsRepository createLyricsRepository(ContentResolver contentResolver, AnalyticsLogger analyticsLogger, Context context){
        // The App found here supplies the token string for the LyricsFetcher and the gateway
        // passed to the repository.
        App application = ContextExtensionsKt.appFromContext(context);
        return new LyricsRepository(new LyricsFetcher(analyticsLogger, application.getTokenString()), new FallbackLyricsStore(contentResolver), application.getGateway());
    }

    TrackFavoriteRepository createTrackFavoriteRepository(PlaylistTrackStore lyricsRepository, DriveBackupManager settings, TrackScoreRule ruleResolver, AnalyticsLogger analytics, Repository playbackState, Context context, MusicSource authorizationProvider) {
        // The stats client is read from the App at build time and placed between analytics and
        // playbackState; the context is used only for that lookup.
        return new PlaylistTrackAdder(lyricsRepository, settings, ruleResolver, analytics, ContextExtensionsKt.appFromContext(context).getStatsClient(), playbackState, authorizationProvider);
    }

    PlaylistTrackStore createPlaylistTrackStore(ContentResolver contentResolver, TrackDatabase dataSource, LyricsRepository lyricsRepository) {
        // The returned TrackLyricsRepository takes the three arguments in the order they arrive.
        return new TrackLyricsRepository(contentResolver, dataSource, lyricsRepository);
    }
}
