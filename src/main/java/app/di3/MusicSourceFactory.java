/*
 * Builds a MusicSource for dependency injection by passing a Context, a TokenDataSource and a
 * PermissionCheck to PlayerModule.Companion.createMusicSource. The three providers are stored at
 * construction. Each get() resolves them in context, token, permission order and hands the values
 * to the static provideMusicSource, which callers already holding the values can also use
 * directly. Nothing is cached, so every get() yields whatever the companion returns for freshly
 * resolved provider values.
 */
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
    /**
     * Each of the three provider fields is queried on every get(), and none of their results is
     * kept between calls.
     */
    private final Provider<Context> contextProvider;
    private final Provider<TokenDataSource> tokenDataSourceProvider;
    private final Provider<PermissionCheck> permissionCheckProvider;
    public MusicSourceFactory(Provider<Context> contextProvider, Provider<TokenDataSource> tokenDataSourceProvider, Provider<PermissionCheck> permissionCheckProvider) {
        this.contextProvider = contextProvider;
        this.tokenDataSourceProvider = tokenDataSourceProvider;
        this.permissionCheckProvider = permissionCheckProvider;
    }
    public static MusicSourceFactory create(Provider<Context> contextProvider, Provider<TokenDataSource> tokenDataSourceProvider, Provider<PermissionCheck> permissionCheckProvider) {
        return new MusicSourceFactory(contextProvider, tokenDataSourceProvider, permissionCheckProvider);
    }
    /**
     * The argument order is context, tokenDataSource, permissionCheck. All three types differ, so a swap fails to
     * compile.
     */
    public static MusicSource provideMusicSource(Context context, TokenDataSource tokenDataSource, PermissionCheck permissionCheck) {
        // checkNotNullFromProvides throws a NullPointerException if createMusicSource returns
        // null, so a null never reaches an injection site.
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createMusicSource(context, tokenDataSource, permissionCheck));
    }
    @Override
    public MusicSource get() {
        return provideMusicSource(contextProvider.get(), tokenDataSourceProvider.get(), permissionCheckProvider.get());
    }
}
