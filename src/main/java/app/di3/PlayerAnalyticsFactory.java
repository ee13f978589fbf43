package app.di3;

import android.content.Context;
import app.analytics2.PlayerAnalytics;
import app.playback2.MusicSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * PlayerAnalytics is built from a MusicSource and a Context through PlayerModule.Companion, so no
 * module instance is held.
 */
public final class PlayerAnalyticsFactory implements Provider<PlayerAnalytics> {
    private final Provider<MusicSource> httpProvider;
    private final Provider<Context> contextProvider;
    public PlayerAnalyticsFactory(Provider<MusicSource> httpProvider, Provider<Context> contextProvider) {
        this.httpProvider = httpProvider;
        this.contextProvider = contextProvider;
    }
    public static PlayerAnalyticsFactory create(Provider<MusicSource> httpProvider, Provider<Context> contextProvider) {
        return new PlayerAnalyticsFactory(httpProvider, contextProvider);
    }
    /**
     * MusicSource comes first, then Context, unlike most factories here, which take Context first.
     */
    public static PlayerAnalytics providePlayerAnalytics(MusicSource http, Context context) {
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createPlayerAnalytics(http, context));
    }
    @Override
    public PlayerAnalytics get() {
        return providePlayerAnalytics(httpProvider.get(), contextProvider.get());
    }
}
