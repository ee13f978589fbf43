package app.auth;

import app.api.model.PhoneBindRequest;
import app.api.model.PhoneBindState;
import app.flow.Result;
import io.reactivex.Single;

public interface AuthUseCase {
    /**
     * Outcome of one PhoneBindRequest: PhoneBindState or kotlin.Unit.
     */
    Single<Result<PhoneBindState, kotlin.Unit>> authenticate(PhoneBindRequest phoneBindRequest);
}
