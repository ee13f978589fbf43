/*
 * Runs account operations through an AuthRepository and adds local side effects to the
 * repository's streams. Phone confirmation and device sync pass straight through. Logout sends the
 * stored tokens and resets the sync scheduler. Phone login and phone registration store the
 * returned tokens and person info before completing. The side effects are attached with doOn
 * operators, so they run only when the returned stream is subscribed, and again on each
 * subscription.
 */
package app.auth;

import com.app.authorization.phone.model.Phone;

import app.api.model.AccountInfo;
import app.api.model.DeviceSession;
import app.auth3.PhoneVerification;
import app.auth4.TokenFactory;
import app.content.ContentFactory;
import app.data.SyncScheduler;
import app.personinfo.PersonInfoStore;
import app.auth.phone.PhoneRequestFactory;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import token.TokenDataSource;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public class AccountManager implements AccountService, PhoneRequestFactory {

    private final AuthRepository repository;
    private final TokenDataSource tokenStore;
    private final PersonInfoStore deviceStore;
    private final SyncScheduler scheduler;

    public AccountManager(final AuthRepository repository,
                          final TokenDataSource tokenStore,
                          final PersonInfoStore deviceStore,
                          final SyncScheduler scheduler) {
        this.repository = repository;
        this.tokenStore = tokenStore;
        this.deviceStore = deviceStore;
        this.scheduler = scheduler;
    }

    @Override
    public Completable confirmPhone(String code) {
        return repository.confirmPhone(code);
    }

    @Override
    public Single<List<DeviceSession>> syncDevices(final List<DeviceSession> devices, final String token) {
        return repository.syncDevices(devices, token);
    }

    @Override
    public Completable logout() {
        // tokenStore.getTokens() is read when logout() is called, not at subscription, so a stream
        // built early sends the tokens of that moment. scheduler.reset() runs on subscription,
        // before the repository reports anything, and it runs whether or not the logout then
        // succeeds.
        return repository
                .logout(tokenStore.getTokens())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(final Disposable disposable) throws Exception {
                        scheduler.reset();
                    }
                });
    }

    @Override
    public Completable verifyAndSavePhone(final String login, final String password) {
        // Tokens and person info are saved only on success, and if either save throws, doOnSuccess
        // turns that into the stream's error. ignoreElement drops the AccountInfo, so callers only
        // learn completion or failure.
        return repository
                .verifyPhone(login, password)
                .doOnSuccess(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(final AccountInfo accountInfo) throws Exception {
                        tokenStore.saveTokens(TokenFactory.create(accountInfo.getAuth()));
                        deviceStore.savePersonInfo(ContentFactory.create(accountInfo.getPerson()));
                    }
                })
                .ignoreElement();
    }

    @Override
    public Completable registerPhone(final Phone phone, final PhoneVerification password) {
        // Saves the same way as verifyAndSavePhone, but from a Phone and a verification instead of
        // a login and password. toCompletable likewise discards the AccountInfo.
        return repository
                .registerPhone(phone, password)
                .doOnSuccess(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(final AccountInfo accountInfo) throws Exception {
                        tokenStore.saveTokens(TokenFactory.create(accountInfo.getAuth()));
                        deviceStore.savePersonInfo(ContentFactory.create(accountInfo.getPerson()));
                    }
                })
                .toCompletable();
    }
}
