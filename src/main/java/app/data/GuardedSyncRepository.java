package app.data;

import app.api.model.DeviceSession;
import app.audio.io.NetworkConnectionRepository;
import app.auth.AccountService;
import app.error.CodedException;

import java.util.List;

import wk.u_2;

/**
 * Checks the network on every call; cancelSync and getSessionStore skip that check and always
 * reach the delegate.
 */
public class GuardedSyncRepository implements SyncRepository {

    private final AccountService delegate;
    private final NetworkConnectionRepository accessPolicy;

    public GuardedSyncRepository(AccountService delegate,
                                 NetworkConnectionRepository accessPolicy) {
        this.delegate = delegate;
        this.accessPolicy = accessPolicy;
    }

    @Override
    public wk.a_2 cancelSync(String localToken) {
        return delegate.confirmPhone(localToken);
    }

    @Override
    public u_2<List<DeviceSession>> syncSections(List<DeviceSession> localSections, String apiToken) {
        // When offline, the delegate is never called and the returned value carries
        // CodedException(7) instead.
        return accessPolicy.isNetworkAvailable()
                ? delegate.syncDevices(localSections, apiToken)
                : u_2.o(new CodedException(7));
    }

    @Override
    public wk.a_2 getSessionStore() {
        return delegate.logout().v();
    }

    @Override
    public wk.a_2 saveSection(String phone, String code) {
        // Same guard as syncSections, rechecked on each call rather than remembered.
        return accessPolicy.isNetworkAvailable()
                ? delegate.verifyAndSavePhone(phone, code)
                : wk.a_2.q(new CodedException(7));
    }

}
