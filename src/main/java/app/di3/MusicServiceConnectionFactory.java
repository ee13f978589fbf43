package app.di3;

import android.content.Context;
import app.analytics2.PlayerAnalytics;
import app.playback2.MusicServiceConnection;
import app.playback2.MusicSource;
import app.sync.PlayerButtonHandler;
import com.app.player.RepeatController;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a MusicServiceConnection from five providers. It holds no module instance because
 * construction goes through PlayerModule.Companion.
 */
public final class MusicServiceConnectionFactory implements Provider<MusicServiceConnection> {
    private final Provider<Context> contextProvider;
    private final Provider<MusicSource> playbackProvider;
    private final Provider<PlayerAnalytics> repositoryProvider;
    private final Provider<RepeatController> engineProvider;
    private final Provider<PlayerButtonHandler> settingsProvider;
    public MusicServiceConnectionFactory(Provider<Context> contextProvider, Provider<MusicSource> playbackProvider, Provider<PlayerAnalytics> repositoryProvider, Provider<RepeatController> engineProvider, Provider<PlayerButtonHandler> settingsProvider) {
        this.contextProvider = contextProvider;
        this.playbackProvider = playbackProvider;
        this.repositoryProvider = repositoryProvider;
        this.engineProvider = engineProvider;
        this.settingsProvider = settingsProvider;
    }
    public static MusicServiceConnectionFactory create(Provider<Context> contextProvider, Provider<MusicSource> playbackProvider, Provider<PlayerAnalytics> repositoryProvider, Provider<RepeatController> engineProvider, Provider<PlayerButtonHandler> settingsProvider) {
        return new MusicServiceConnectionFactory(contextProvider, playbackProvider, repositoryProvider, engineProvider, settingsProvider);
    }
    /**
     * Static so that callers already holding the five values can build a connection without a
     * factory instance. Arguments go to createMusicServiceConnection in this exact order.
     */
    public static MusicServiceConnection provideMusicServiceConnection(Context context, MusicSource playback, PlayerAnalytics repository, RepeatController engine, PlayerButtonHandler settings) {
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createMusicServiceConnection(context, playback, repository, engine, settings));
    }
    @Override
    public MusicServiceConnection get() {
        return provideMusicServiceConnection(contextProvider.get(), playbackProvider.get(), repositoryProvider.get(), engineProvider.get(), settingsProvider.get());
    }
}
