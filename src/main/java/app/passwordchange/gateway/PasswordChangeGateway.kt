package app.passwordchange.gateway

import arrow.core.Either
import auth.passwordchange.ChangeRequestBase
import auth.passwordchange.PasswordChangeError
import io.reactivex.Single

/**
 * Sends a new password to the server; the answer is the reason of a refusal (Left) or Unit.
 */
interface PasswordChangeGateway {
    fun changePassword(request: ChangeRequestBase): Single<Either<PasswordChangeError, Unit>>
}
