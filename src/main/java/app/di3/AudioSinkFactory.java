package app.di3;

import app.data.TokenRepository;
import rk.b_2;
import token.TokenDataSource;
import xl.a_2;

/**
 * Supplies a TokenRepository built by AppModule.createTokenKeeper from a TokenDataSource.
 */
public final class AudioSinkFactory implements a_2<TokenRepository> {
    private final AppModule module;
    private final a_2<TokenDataSource> sinkProvider;
    public AudioSinkFactory(AppModule module, a_2<TokenDataSource> sinkProvider) {
        this.module = module;
        this.sinkProvider = sinkProvider;
    }
    public static AudioSinkFactory create(AppModule module, a_2<TokenDataSource> sinkProvider) {
        return new AudioSinkFactory(module, sinkProvider);
    }
    public static TokenRepository provideTokenRepository(AppModule module, TokenDataSource sink) {
        return b_2.e(module.createTokenKeeper(sink));
    }
    @Override
    public TokenRepository get() {
        return provideTokenRepository(module, sinkProvider.get());
    }
}
