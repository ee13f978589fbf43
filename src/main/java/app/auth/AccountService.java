/*
 * Account operations exposed to callers: phone confirmation, device session sync, logout and login
 * by login and password, each as an Rx Completable or Single.
 */
package app.auth;

import java.util.List;

import app.api.model.DeviceSession;
import io.reactivex.Completable;
import io.reactivex.Single;

public interface AccountService {

    Completable confirmPhone(final String code);

    Single<List<DeviceSession>> syncDevices(List<DeviceSession> devices, String token);

    Completable logout();

    Completable verifyAndSavePhone(String login, String password);
}
