package app.di3;

import android.content.Context;
import app.fcm.FcmTokenSender;
import rk.b_2;
import token.TokenDataSource;
import xl.a_2;

/**
 * Produces an FcmTokenSender with AppModule.createAppSessionInfo from a TokenDataSource and a
 * Context.
 */
public final class DownloadManagerFactory implements a_2<FcmTokenSender> {
    private final AppModule module;
    private final a_2<TokenDataSource> clientProvider;
    private final a_2<Context> contextProvider;
    public DownloadManagerFactory(AppModule module, a_2<TokenDataSource> clientProvider, a_2<Context> contextProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.contextProvider = contextProvider;
    }
    public static DownloadManagerFactory create(AppModule module, a_2<TokenDataSource> clientProvider, a_2<Context> contextProvider) {
        return new DownloadManagerFactory(module, clientProvider, contextProvider);
    }
    public static FcmTokenSender provideFcmTokenSender(AppModule module, TokenDataSource client, Context context) {
        return b_2.e(module.createAppSessionInfo(client, context));
    }
    @Override
    public FcmTokenSender get() {
        return provideFcmTokenSender(module, clientProvider.get(), contextProvider.get());
    }
}
