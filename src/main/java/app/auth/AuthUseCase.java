package app.auth;

import app.api.model.PhoneBindRequest;
import app.api.model.PhoneBindState;
import arrow.core.Either;
import io.reactivex.Single;

public interface AuthUseCase {
    /**
     * Outcome of one PhoneBindRequest: PhoneBindState or kotlin.Unit.
     */
    Single<Either<PhoneBindState, kotlin.Unit>> authenticate(PhoneBindRequest phoneBindRequest);
}
