package app.di3;

import android.content.Context;
import app.playback2.MusicSource;
import app.cache.PermissionCheck;
import rk.b_2;
import token.TokenDataSource;
import xl.a_2;

/**
 * Supplies MusicSource through PlayerModule.Companion.createMusicSource, so no module is stored.
 */
public final class ClientFactory2 implements a_2<MusicSource> {
    private final a_2<Context> contextProvider;
    private final a_2<TokenDataSource> databaseProvider;
    private final a_2<PermissionCheck> cacheProvider;
    public ClientFactory2(a_2<Context> contextProvider, a_2<TokenDataSource> databaseProvider, a_2<PermissionCheck> cacheProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.cacheProvider = cacheProvider;
    }
    public static ClientFactory2 create(a_2<Context> contextProvider, a_2<TokenDataSource> databaseProvider, a_2<PermissionCheck> cacheProvider) {
        return new ClientFactory2(contextProvider, databaseProvider, cacheProvider);
    }
    /**
     * The argument order is context, database, cache. All three types differ, so a swap fails to
     * compile.
     */
    public static MusicSource provideMusicSource(Context context, TokenDataSource database, PermissionCheck cache) {
        return b_2.e(PlayerModule.Companion.createMusicSource(context, database, cache));
    }
    @Override
    public MusicSource get() {
        return provideMusicSource(contextProvider.get(), databaseProvider.get(), cacheProvider.get());
    }
}
