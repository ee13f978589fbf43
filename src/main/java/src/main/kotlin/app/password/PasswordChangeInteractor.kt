package app.password

import app.flow.Result
import app.flow.left
import app.flow.right
import app.passwordchange.gateway.PasswordChangeGateway
import app.registration.validation.PasswordResult
import app.registration.validation.PasswordValidator
import auth.passwordchange.ChangeRequestBase
import auth.passwordchange.PasswordChangeError
import wk.u_2

/**
 * Validation and the change itself are separate calls. changePassword runs no checks of its own,
 * so callers must run the validate methods first.
 */
class PasswordChangeInteractor(private val passwordValidator: PasswordValidator, private val repo: PasswordChangeGateway) {

    fun changePassword(request: ChangeRequestBase): u_2<Result<PasswordChangeError, Unit>> {
        return repo.changePassword(request)
    }

    fun validatePasswordsMatch(password: String, repeatedPassword: String): u_2<Result<PasswordChangeError.PasswordsMismatch, Unit>> {
        // Exact, case-sensitive comparison with no trimming, so a trailing space makes two
        // passwords differ.
        return if (password == repeatedPassword) {
            u_2.w(Unit.right())
        } else {
            u_2.w(PasswordChangeError.PasswordsMismatch.left())
        }
    }

    fun validatePasswordStrength(password: String): u_2<Result<PasswordChangeError, Unit>> {
        // Each validator outcome maps to one change error. The when has no else branch, so a new
        // PasswordResult value must get a branch here.
        return when (passwordValidator.validate(password)) {
            PasswordResult.EmptyPassword -> u_2.w(PasswordChangeError.EmptyPassword.left())
            PasswordResult.InvalidSymbols -> u_2.w(PasswordChangeError.InvalidSymbols.left())
            PasswordResult.TooLongPassword -> u_2.w(PasswordChangeError.TooLongPassword.left())
            PasswordResult.TooShortPassword -> u_2.w(PasswordChangeError.TooShortPassword.left())
            PasswordResult.Valid -> u_2.w(Unit.right())
        }
    }
}
