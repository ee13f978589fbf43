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
import al.b_2;
import cl.e_2;
import token.TokenDataSource;
import wk.a_2;
import wk.u_2;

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
    public a_2 confirmPhone(String code) {
        return repository.confirmPhone(code);
    }

    @Override
    public u_2<List<DeviceSession>> syncDevices(final List<DeviceSession> devices, final String token) {
        return repository.syncDevices(devices, token);
    }

    @Override
    public a_2 logout() {
        return repository
                .logout(tokenStore.getTokens())
                .p(new e_2<b_2>() {
                    @Override
                    public void accept(final b_2 disposable) throws Exception {
                        scheduler.cancelSync();
                    }
                });
    }

    @Override
    public a_2 verifyAndSavePhone(final String login, final String password) {
        return repository
                .verifyPhone(login, password)
                .n(new e_2<AccountInfo>() {
                    @Override
                    public void accept(final AccountInfo accountInfo) throws Exception {
                        tokenStore.saveToken(TokenFactory.create(accountInfo.getAuth()));
                        deviceStore.savePersonInfo(ContentFactory.create(accountInfo.getPerson()));
                    }
                })
                .v();
    }

    @Override
    public a_2 registerPhone(final Phone phone, final PhoneVerification password) {
        return repository
                .registerPhone(phone, password)
                .n(new e_2<AccountInfo>() {
                    @Override
                    public void accept(final AccountInfo accountInfo) throws Exception {
                        tokenStore.saveToken(TokenFactory.create(accountInfo.getAuth()));
                        deviceStore.savePersonInfo(ContentFactory.create(accountInfo.getPerson()));
                    }
                })
                .G();
    }
}
