/*
 * Provides PlayerAnalytics through PlayerModule.Companion.createPlayerAnalytics, so it holds no
 * module instance. Each get() call pulls a MusicSource and then a Context from their providers and
 * passes both on.
 */
package app.di3;

import android.content.Context;
import app.analytics2.PlayerAnalytics;
import app.playback2.MusicSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerAnalyticsFactory implements Provider<PlayerAnalytics> {
    private final Provider<MusicSource> musicSourceProvider;
    private final Provider<Context> contextProvider;
    public PlayerAnalyticsFactory(Provider<MusicSource> musicSourceProvider, Provider<Context> contextProvider) {
        this.musicSourceProvider = musicSourceProvider;
        this.contextProvider = contextProvider;
    }
    public static PlayerAnalyticsFactory create(Provider<MusicSource> musicSourceProvider, Provider<Context> contextProvider) {
        return new PlayerAnalyticsFactory(musicSourceProvider, contextProvider);
    }
    /**
     * The arguments follow createPlayerAnalytics: MusicSource first, Context second. A null result
     * throws NullPointerException.
     */
    public static PlayerAnalytics providePlayerAnalytics(MusicSource musicSource, Context context) {
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createPlayerAnalytics(musicSource, context));
    }
    @Override
    public PlayerAnalytics get() {
        return providePlayerAnalytics(musicSourceProvider.get(), contextProvider.get());
    }
}
