/*
 * Builds a PlaybackTracker from a MusicServiceConnection and a Context through
 * PlayerModule.Companion.createPlaybackTracker, so no module instance is held. The two providers
 * are stored at construction. Each get() resolves the connection first, then the Context, and
 * hands both to the static providePlaybackTracker, which also serves callers that already hold the
 * values.
 */
package app.di3;

import android.content.Context;
import app.analytics2.PlaybackTracker;
import app.playback2.MusicServiceConnection;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Needs a MusicServiceConnection. If musicServiceConnectionProvider is a MusicServiceConnectionFactory, each get() here also
 * resolves that factory's five providers.
 */
public final class PlaybackTrackerFactory implements Provider<PlaybackTracker> {
    private final Provider<MusicServiceConnection> musicServiceConnectionProvider;
    private final Provider<Context> contextProvider;
    public PlaybackTrackerFactory(Provider<MusicServiceConnection> musicServiceConnectionProvider, Provider<Context> contextProvider) {
        this.musicServiceConnectionProvider = musicServiceConnectionProvider;
        this.contextProvider = contextProvider;
    }
    public static PlaybackTrackerFactory create(Provider<MusicServiceConnection> musicServiceConnectionProvider, Provider<Context> contextProvider) {
        return new PlaybackTrackerFactory(musicServiceConnectionProvider, contextProvider);
    }
    /**
     * The connection precedes the Context here, unlike MusicSourceFactory, which takes Context
     * first.
     */
    public static PlaybackTracker providePlaybackTracker(MusicServiceConnection musicServiceConnection, Context context) {
        // checkNotNullFromProvides throws NullPointerException if the companion returns null.
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createPlaybackTracker(musicServiceConnection, context));
    }
    @Override
    public PlaybackTracker get() {
        return providePlaybackTracker(musicServiceConnectionProvider.get(), contextProvider.get());
    }
}
