package app.di3;

import android.content.Context;
import app.playback2.MusicSource;
import app.cache.PermissionCheck;
import dagger.internal.Preconditions;
import token.TokenDataSource;
import javax.inject.Provider;

/**
 * Supplies MusicSource through PlayerModule.Companion.createMusicSource, so no module is stored.
 */
public final class MusicSourceFactory implements Provider<MusicSource> {
    private final Provider<Context> contextProvider;
    private final Provider<TokenDataSource> databaseProvider;
    private final Provider<PermissionCheck> cacheProvider;
    public MusicSourceFactory(Provider<Context> contextProvider, Provider<TokenDataSource> databaseProvider, Provider<PermissionCheck> cacheProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.cacheProvider = cacheProvider;
    }
    public static MusicSourceFactory create(Provider<Context> contextProvider, Provider<TokenDataSource> databaseProvider, Provider<PermissionCheck> cacheProvider) {
        return new MusicSourceFactory(contextProvider, databaseProvider, cacheProvider);
    }
    /**
     * The argument order is context, database, cache. All three types differ, so a swap fails to
     * compile.
     */
    public static MusicSource provideMusicSource(Context context, TokenDataSource database, PermissionCheck cache) {
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createMusicSource(context, database, cache));
    }
    @Override
    public MusicSource get() {
        return provideMusicSource(contextProvider.get(), databaseProvider.get(), cacheProvider.get());
    }
}
