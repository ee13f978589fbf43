package app.di3;

import android.content.Context;
import app.fcm.FcmTokenSender;
import dagger.internal.Preconditions;
import token.TokenDataSource;
import javax.inject.Provider;

/**
 * Produces an FcmTokenSender with AppModule.createAppSessionInfo from a TokenDataSource and a
 * Context.
 */
public final class FcmTokenSenderFactory implements Provider<FcmTokenSender> {
    private final AppModule module;
    private final Provider<TokenDataSource> clientProvider;
    private final Provider<Context> contextProvider;
    public FcmTokenSenderFactory(AppModule module, Provider<TokenDataSource> clientProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.contextProvider = contextProvider;
    }
    public static FcmTokenSenderFactory create(AppModule module, Provider<TokenDataSource> clientProvider, Provider<Context> contextProvider) {
        return new FcmTokenSenderFactory(module, clientProvider, contextProvider);
    }
    public static FcmTokenSender provideFcmTokenSender(AppModule module, TokenDataSource client, Context context) {
        return Preconditions.checkNotNullFromProvides(module.createAppSessionInfo(client, context));
    }
    @Override
    public FcmTokenSender get() {
        return provideFcmTokenSender(module, clientProvider.get(), contextProvider.get());
    }
}
