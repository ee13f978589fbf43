/*
 * Builds a MusicServiceConnection from five dependencies: Context, MusicSource, PlayerAnalytics,
 * RepeatController and PlayerButtonHandler. get() resolves each from its provider and forwards
 * them to the static provideMusicServiceConnection. That method calls
 * PlayerModule.Companion.createMusicServiceConnection and rejects null. The only state is the five
 * providers, and every get() queries all of them again and builds afresh.
 */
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
    /**
     * First of the five providers. Its Context is the first argument to
     * createMusicServiceConnection.
     */
    private final Provider<Context> contextProvider;
    private final Provider<MusicSource> musicSourceProvider;
    private final Provider<PlayerAnalytics> playerAnalyticsProvider;
    /**
     * Supplies the RepeatController passed fourth to the companion method.
     */
    private final Provider<RepeatController> repeatControllerProvider;
    /**
     * Supplies the PlayerButtonHandler, the last argument to the companion method and the last
     * provider queried in get().
     */
    private final Provider<PlayerButtonHandler> playerButtonHandlerProvider;
    public MusicServiceConnectionFactory(Provider<Context> contextProvider, Provider<MusicSource> musicSourceProvider, Provider<PlayerAnalytics> playerAnalyticsProvider, Provider<RepeatController> repeatControllerProvider, Provider<PlayerButtonHandler> playerButtonHandlerProvider) {
        this.contextProvider = contextProvider;
        this.musicSourceProvider = musicSourceProvider;
        this.playerAnalyticsProvider = playerAnalyticsProvider;
        this.repeatControllerProvider = repeatControllerProvider;
        this.playerButtonHandlerProvider = playerButtonHandlerProvider;
    }
    public static MusicServiceConnectionFactory create(Provider<Context> contextProvider, Provider<MusicSource> musicSourceProvider, Provider<PlayerAnalytics> playerAnalyticsProvider, Provider<RepeatController> repeatControllerProvider, Provider<PlayerButtonHandler> playerButtonHandlerProvider) {
        return new MusicServiceConnectionFactory(contextProvider, musicSourceProvider, playerAnalyticsProvider, repeatControllerProvider, playerButtonHandlerProvider);
    }
    /**
     * Static so that callers already holding the five values can build a connection without a
     * factory instance. Arguments go to createMusicServiceConnection in this exact order.
     */
    public static MusicServiceConnection provideMusicServiceConnection(Context context, MusicSource musicSource, PlayerAnalytics playerAnalytics, RepeatController repeatController, PlayerButtonHandler playerButtonHandler) {
        // The call goes through PlayerModule's Companion object rather than a module instance, so
        // no module needs to be supplied. checkNotNullFromProvides turns a null connection into a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createMusicServiceConnection(context, musicSource, playerAnalytics, repeatController, playerButtonHandler));
    }
    @Override
    public MusicServiceConnection get() {
        // Java evaluates these five provider calls left to right: context, musicSource,
        // playerAnalytics, repeatController, playerButtonHandler. If any one throws, the later
        // providers are not asked and no connection is built. For example, a failure in the
        // PlayerAnalytics provider leaves RepeatController and PlayerButtonHandler unresolved.
        return provideMusicServiceConnection(contextProvider.get(), musicSourceProvider.get(), playerAnalyticsProvider.get(), repeatControllerProvider.get(), playerButtonHandlerProvider.get());
    }
}
