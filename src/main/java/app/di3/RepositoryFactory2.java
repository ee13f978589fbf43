package app.di3;

import android.content.Context;
import app.analytics2.PlayerAnalytics;
import app.playback2.MusicSource;
import rk.b_2;
import xl.a_2;

/**
 * PlayerAnalytics is built from a MusicSource and a Context through PlayerModule.Companion, so no
 * module instance is held.
 */
public final class RepositoryFactory2 implements a_2<PlayerAnalytics> {
    private final a_2<MusicSource> httpProvider;
    private final a_2<Context> contextProvider;
    public RepositoryFactory2(a_2<MusicSource> httpProvider, a_2<Context> contextProvider) {
        this.httpProvider = httpProvider;
        this.contextProvider = contextProvider;
    }
    public static RepositoryFactory2 create(a_2<MusicSource> httpProvider, a_2<Context> contextProvider) {
        return new RepositoryFactory2(httpProvider, contextProvider);
    }
    /**
     * MusicSource comes first, then Context, unlike most factories here, which take Context first.
     */
    public static PlayerAnalytics providePlayerAnalytics(MusicSource http, Context context) {
        return b_2.e(PlayerModule.Companion.createPlayerAnalytics(http, context));
    }
    @Override
    public PlayerAnalytics get() {
        return providePlayerAnalytics(httpProvider.get(), contextProvider.get());
    }
}
