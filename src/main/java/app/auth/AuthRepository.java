package app.auth;

import com.app.authorization.phone.model.Phone;

import java.util.List;

import app.api.model.AccountInfo;
import app.api.model.DeviceSession;
import app.auth3.PhoneVerification;
import app.auth4.AuthToken;
import wk.a_2;
import wk.u_2;

/**
 * verifyPhone and registerPhone both yield AccountInfo. logout takes the whole AuthToken, not a
 * single string.
 */
public interface AuthRepository {

    u_2<AccountInfo> verifyPhone(String login, String password);

    a_2 logout(AuthToken token);

    u_2<List<DeviceSession>> syncDevices(List<DeviceSession> devices, String token);

    a_2 confirmPhone(String code);

    u_2<AccountInfo> registerPhone(Phone phone, PhoneVerification password);
}
