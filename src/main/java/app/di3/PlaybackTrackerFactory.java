package app.di3;

import android.content.Context;
import app.analytics2.PlaybackTracker;
import app.playback2.MusicServiceConnection;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Needs a MusicServiceConnection. If playerProvider is a MusicServiceConnectionFactory, each get() here also
 * resolves that factory's five providers.
 */
public final class PlaybackTrackerFactory implements Provider<PlaybackTracker> {
    private final Provider<MusicServiceConnection> playerProvider;
    private final Provider<Context> contextProvider;
    public PlaybackTrackerFactory(Provider<MusicServiceConnection> playerProvider, Provider<Context> contextProvider) {
        this.playerProvider = playerProvider;
        this.contextProvider = contextProvider;
    }
    public static PlaybackTrackerFactory create(Provider<MusicServiceConnection> playerProvider, Provider<Context> contextProvider) {
        return new PlaybackTrackerFactory(playerProvider, contextProvider);
    }
    public static PlaybackTracker providePlaybackTracker(MusicServiceConnection player, Context context) {
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createFirebasePlayerAnalytics(player, context));
    }
    @Override
    public PlaybackTracker get() {
        return providePlaybackTracker(playerProvider.get(), contextProvider.get());
    }
}
