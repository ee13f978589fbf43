/*
 * Builds the authorization and sync objects, where each method's result is an input to another. A
 * ContentClock is made from the ContentResolver. It goes with the MusicApi client into
 * ApiAuthRepository. That repository, the token source, person store and scheduler make an
 * AccountManager. The account service and a network connection repository make a
 * GuardedSyncRepository, which the AuthorizationPresenter receives with the analytics logger.
 */
package provider;

import android.content.ContentResolver;

import app.analytics.AnalyticsLogger;
import app.audio.io.NetworkConnectionRepository;
import app.auth.AccountManager;
import app.auth.AccountService;
import app.auth.ApiAuthRepository;
import app.auth.AuthRepository;
import app.authorization.AuthorizationPresenter;
import app.authorization.AuthorizationPresenterView;
import app.clock.Clock;
import app.clock.ContentClock;
import app.data.GuardedSyncRepository;
import app.data.SyncRepository;
import app.data.SyncScheduler;
import app.network.ApiClientFactory;
import app.network.MusicApi;
import app.personinfo.PersonInfoStore;
import token.TokenDataSource;

public class ProviderModule {
    SyncRepository createPresenter(AccountService accountService, NetworkConnectionRepository networkConnectionRepository) {
        return new GuardedSyncRepository(accountService, networkConnectionRepository);
    }

    AccountService createController(AuthRepository authRepository, TokenDataSource tokenDataSource, PersonInfoStore personInfoStore, SyncScheduler syncScheduler) {
        return new AccountManager(authRepository, tokenDataSource, personInfoStore, syncScheduler);

    }

    AuthRepository createRepository(TokenDataSource tokenDataSource, MusicApi musicApi, Clock clock) {
        return new ApiAuthRepository(tokenDataSource, musicApi, clock);
    }

    Clock createStore(ContentResolver conentResolver) {
        return new ContentClock(conentResolver);
    }

    AuthorizationPresenterView createUseCase(AnalyticsLogger analyticsLogger, SyncRepository syncRepository) {
        return new AuthorizationPresenter(analyticsLogger, syncRepository);
    }

    MusicApi createConfig() {
        // Obtains the client from the ApiClientFactory singleton instead of constructing one.
        return ApiClientFactory.INSTANCE.getApiClient();
    }
}
