package app.di3;

import android.content.Context;
import app.analytics2.PlayerAnalytics;
import app.playback2.MusicServiceConnection;
import app.playback2.MusicSource;
import app.sync.PlayerButtonHandler;
import com.app.player.RepeatController;
import rk.b_2;
import xl.a_2;

/**
 * Provides a MusicServiceConnection from five providers. It holds no module instance because
 * construction goes through PlayerModule.Companion.
 */
public final class PlayerFactory2 implements a_2<MusicServiceConnection> {
    private final a_2<Context> contextProvider;
    private final a_2<MusicSource> playbackProvider;
    private final a_2<PlayerAnalytics> repositoryProvider;
    private final a_2<RepeatController> engineProvider;
    private final a_2<PlayerButtonHandler> settingsProvider;
    public PlayerFactory2(a_2<Context> contextProvider, a_2<MusicSource> playbackProvider, a_2<PlayerAnalytics> repositoryProvider, a_2<RepeatController> engineProvider, a_2<PlayerButtonHandler> settingsProvider) {
        this.contextProvider = contextProvider;
        this.playbackProvider = playbackProvider;
        this.repositoryProvider = repositoryProvider;
        this.engineProvider = engineProvider;
        this.settingsProvider = settingsProvider;
    }
    public static PlayerFactory2 create(a_2<Context> contextProvider, a_2<MusicSource> playbackProvider, a_2<PlayerAnalytics> repositoryProvider, a_2<RepeatController> engineProvider, a_2<PlayerButtonHandler> settingsProvider) {
        return new PlayerFactory2(contextProvider, playbackProvider, repositoryProvider, engineProvider, settingsProvider);
    }
    /**
     * Static so that callers already holding the five values can build a connection without a
     * factory instance. Arguments go to createMusicServiceConnection in this exact order.
     */
    public static MusicServiceConnection provideMusicServiceConnection(Context context, MusicSource playback, PlayerAnalytics repository, RepeatController engine, PlayerButtonHandler settings) {
        return b_2.e(PlayerModule.Companion.createMusicServiceConnection(context, playback, repository, engine, settings));
    }
    @Override
    public MusicServiceConnection get() {
        return provideMusicServiceConnection(contextProvider.get(), playbackProvider.get(), repositoryProvider.get(), engineProvider.get(), settingsProvider.get());
    }
}
