/*
 * Builds an FcmTokenSender by passing a TokenDataSource and a Context to
 * AppModule.createFcmTokenSender. get() resolves both from providers, then uses the static
 * provideFcmTokenSender, which calls the module and rejects null. Neither inputs nor result are
 * cached on the factory.
 */
package app.di3;

import android.content.Context;
import app.fcm.FcmTokenSender;
import dagger.internal.Preconditions;
import token.TokenDataSource;
import javax.inject.Provider;

/**
 * Produces an FcmTokenSender with AppModule.createFcmTokenSender from a TokenDataSource and a
 * Context.
 */
public final class FcmTokenSenderFactory implements Provider<FcmTokenSender> {
    private final AppModule module;
    private final Provider<TokenDataSource> tokenDataSourceProvider;
    private final Provider<Context> contextProvider;
    public FcmTokenSenderFactory(AppModule module, Provider<TokenDataSource> tokenDataSourceProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.tokenDataSourceProvider = tokenDataSourceProvider;
        this.contextProvider = contextProvider;
    }
    public static FcmTokenSenderFactory create(AppModule module, Provider<TokenDataSource> tokenDataSourceProvider, Provider<Context> contextProvider) {
        return new FcmTokenSenderFactory(module, tokenDataSourceProvider, contextProvider);
    }
    public static FcmTokenSender provideFcmTokenSender(AppModule module, TokenDataSource tokenDataSource, Context context) {
        // Argument order matters: the module takes the TokenDataSource before the Context. A null
        // sender is turned into a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.createFcmTokenSender(tokenDataSource, context));
    }
    @Override
    public FcmTokenSender get() {
        // The TokenDataSource provider is queried before the Context provider because of
        // left-to-right argument evaluation. A failure in the first means the Context is never
        // fetched.
        return provideFcmTokenSender(module, tokenDataSourceProvider.get(), contextProvider.get());
    }
}
