package app.auth;

import java.util.List;

import app.api.model.DeviceSession;
import wk.a_2;
import wk.u_2;

/**
 * registerPhone is not declared here, unlike in AuthRepository.
 */
public interface AccountService {

    a_2 confirmPhone(final String code);

    u_2<List<DeviceSession>> syncDevices(List<DeviceSession> devices, String token);

    a_2 logout();

    a_2 verifyAndSavePhone(String login, String password);
}
