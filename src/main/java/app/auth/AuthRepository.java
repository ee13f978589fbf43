package app.auth;

import com.app.authorization.phone.model.Phone;

import java.util.List;

import app.api.model.AccountInfo;
import app.api.model.DeviceSession;
import app.auth3.PhoneVerification;
import app.auth4.AuthToken;
import app.registration.model.RegistrationRequest;
import app.registration.model.ValidationError;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * verifyPhone and registerPhone both yield AccountInfo. logout takes the whole AuthToken, not a
 * single string.
 */
public interface AuthRepository {

    Single<AccountInfo> verifyPhone(String login, String password);

    Completable logout(AuthToken token);

    Single<List<DeviceSession>> syncDevices(List<DeviceSession> devices, String token);

    Completable confirmPhone(String code);

    Single<AccountInfo> registerPhone(Phone phone, PhoneVerification password);

    /**
     * Sends the e-mail registration form; completes empty when the account is made, or emits the
     * server's error code when it refuses the form.
     */
    Observable<ValidationError> register(RegistrationRequest request);
}
