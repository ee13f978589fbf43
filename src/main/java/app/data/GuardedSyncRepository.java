/*
 * Adapts an AccountService to the SyncRepository contract, guarding the network-bound sync and
 * save calls with a connectivity check. When offline, those calls return an error carrying
 * CodedException(7) instead of calling the delegate. cancelSync and getSessionStore forward
 * without the check.
 */
package app.data;

import app.api.model.DeviceSession;
import app.audio.io.NetworkConnectionRepository;
import app.auth.AccountService;
import app.error.CodedException;

import java.util.List;

import io.reactivex.Single;

public class GuardedSyncRepository implements SyncRepository {

    private final AccountService delegate;
    private final NetworkConnectionRepository accessPolicy;

    public GuardedSyncRepository(AccountService delegate,
                                 NetworkConnectionRepository accessPolicy) {
        this.delegate = delegate;
        this.accessPolicy = accessPolicy;
    }

    @Override
    public io.reactivex.Completable cancelSync(String localToken) {
        return delegate.confirmPhone(localToken);
    }

    @Override
    public Single<List<DeviceSession>> syncSections(List<DeviceSession> localSections, String apiToken) {
        // Connectivity is checked when this method is called, not when the returned Single is
        // subscribed to.
        return accessPolicy.isConnected()
                ? delegate.syncDevices(localSections, apiToken)
                : Single.error(new CodedException(7));
    }

    @Override
    public io.reactivex.Completable getSessionStore() {
        // Logout failures are swallowed, so this Completable always completes.
        return delegate.logout().onErrorComplete();
    }

    @Override
    public io.reactivex.Completable saveSection(String phone, String code) {
        return accessPolicy.isConnected()
                ? delegate.verifyAndSavePhone(phone, code)
                : io.reactivex.Completable.error(new CodedException(7));
    }

}
