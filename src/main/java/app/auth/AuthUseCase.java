package app.auth;

import app.api.model.PhoneBindRequest;
import app.api.model.PhoneBindState;
import app.flow.Result;
import wk.u_2;

public interface AuthUseCase {
    /**
     * Outcome of one PhoneBindRequest: PhoneBindState or yl.u_2.
     */
    u_2<Result<PhoneBindState, yl.u_2>> authenticate(PhoneBindRequest phoneBindRequest);
}
