/*
 * Runs password-change checks and the change request, each returning a Single of Either with
 * PasswordChangeError on the left. The match and strength checks complete at once through
 * Single.just and do no I/O; only changePassword reaches the gateway.
 */
package app.password

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import app.passwordchange.gateway.PasswordChangeGateway
import app.registration.validation.PasswordResult
import app.registration.validation.PasswordValidator
import auth.passwordchange.ChangeRequestBase
import auth.passwordchange.PasswordChangeError
import io.reactivex.Single

class PasswordChangeInteractor(private val passwordValidator: PasswordValidator, private val repo: PasswordChangeGateway) {

    fun changePassword(request: ChangeRequestBase): Single<Either<PasswordChangeError, Unit>> {
        return repo.changePassword(request)
    }

    fun validatePasswordsMatch(password: String, repeatedPassword: String): Single<Either<PasswordChangeError, Unit>> {
        // The comparison is exact and case-sensitive, and two empty strings count as a match, so
        // emptiness is caught only by the strength check.
        return if (password == repeatedPassword) {
            Single.just(Unit.right())
        } else {
            Single.just(PasswordChangeError.PasswordsMismatch.left())
        }
    }

    fun validatePasswordStrength(password: String): Single<Either<PasswordChangeError, Unit>> {
        // The when is an expression with no else branch, so each PasswordResult case must be
        // mapped here or the code will not compile.
        return when (passwordValidator.validate(password)) {
            PasswordResult.Empty -> Single.just(PasswordChangeError.EmptyPassword.left())
            PasswordResult.InvalidFormat -> Single.just(PasswordChangeError.InvalidSymbols.left())
            PasswordResult.TooLong -> Single.just(PasswordChangeError.TooLongPassword.left())
            PasswordResult.TooShort -> Single.just(PasswordChangeError.TooShortPassword.left())
            PasswordResult.Valid -> Single.just(Unit.right())
        }
    }
}
