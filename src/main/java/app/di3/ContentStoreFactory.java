package app.di3;

import android.content.ContentResolver;
import rk.b_2;
import token.TokenDataSource;
import xl.a_2;

/**
 * Builds a TokenDataSource from a ContentResolver through createTokenStore. Several factories here
 * take a TokenDataSource as input.
 */
public final class ContentStoreFactory implements a_2<TokenDataSource> {
    private final AppModule module;
    private final a_2<ContentResolver> resolverProvider;
    public ContentStoreFactory(AppModule module, a_2<ContentResolver> resolverProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
    }
    public static ContentStoreFactory create(AppModule module, a_2<ContentResolver> resolverProvider) {
        return new ContentStoreFactory(module, resolverProvider);
    }
    public static TokenDataSource provideTokenDataSource(AppModule module, ContentResolver resolver) {
        return b_2.e(module.createTokenStore(resolver));
    }
    @Override
    public TokenDataSource get() {
        return provideTokenDataSource(module, resolverProvider.get());
    }
}
