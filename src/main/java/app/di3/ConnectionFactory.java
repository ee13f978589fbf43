package app.di3;

import android.content.Context;
import app.analytics2.PlaybackTracker;
import app.playback2.MusicServiceConnection;
import rk.b_2;
import xl.a_2;

/**
 * Needs a MusicServiceConnection. If playerProvider is a PlayerFactory2, each get() here also
 * resolves that factory's five providers.
 */
public final class ConnectionFactory implements a_2<PlaybackTracker> {
    private final a_2<MusicServiceConnection> playerProvider;
    private final a_2<Context> contextProvider;
    public ConnectionFactory(a_2<MusicServiceConnection> playerProvider, a_2<Context> contextProvider) {
        this.playerProvider = playerProvider;
        this.contextProvider = contextProvider;
    }
    public static ConnectionFactory create(a_2<MusicServiceConnection> playerProvider, a_2<Context> contextProvider) {
        return new ConnectionFactory(playerProvider, contextProvider);
    }
    public static PlaybackTracker providePlaybackTracker(MusicServiceConnection player, Context context) {
        return b_2.e(PlayerModule.Companion.createPlaybackTracker(player, context));
    }
    @Override
    public PlaybackTracker get() {
        return providePlaybackTracker(playerProvider.get(), contextProvider.get());
    }
}
