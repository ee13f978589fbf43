/*
 * Supplies TokenDataSource by handing an Android ContentResolver to
 * AppModule.createTokenDataSource. get() resolves the resolver provider on every call and shares
 * the static provideTokenDataSource path, so a null from the module ends in NullPointerException
 * either way.
 */
package app.di3;

import android.content.ContentResolver;
import dagger.internal.Preconditions;
import token.TokenDataSource;
import javax.inject.Provider;

/**
 * Builds a TokenDataSource from a ContentResolver through createTokenDataSource. Several factories here
 * take a TokenDataSource as input.
 */
public final class TokenDataSourceFactory implements Provider<TokenDataSource> {
    private final AppModule module;
    /**
     * Not resolved until get(), and the factory itself keeps no ContentResolver.
     */
    private final Provider<ContentResolver> resolverProvider;
    public TokenDataSourceFactory(AppModule module, Provider<ContentResolver> resolverProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
    }
    public static TokenDataSourceFactory create(AppModule module, Provider<ContentResolver> resolverProvider) {
        return new TokenDataSourceFactory(module, resolverProvider);
    }
    public static TokenDataSource provideTokenDataSource(AppModule module, ContentResolver resolver) {
        // Can be called directly with a resolver in hand, bypassing resolverProvider entirely.
        return Preconditions.checkNotNullFromProvides(module.createTokenDataSource(resolver));
    }
    @Override
    public TokenDataSource get() {
        return provideTokenDataSource(module, resolverProvider.get());
    }
}
