package auth.passwordchange

/**
 * Why a password change stopped: a local check of the new password failed (empty, invalid symbols,
 * too long, too short, the repeat differs) or the server refused the change (InvalidPassword for
 * error code 5, ServerError for any other refusal).
 */
sealed class PasswordChangeError {
    object EmptyPassword : PasswordChangeError()
    object InvalidSymbols : PasswordChangeError()
    object TooLongPassword : PasswordChangeError()
    object TooShortPassword : PasswordChangeError()
    object PasswordsMismatch : PasswordChangeError()
    object InvalidPassword : PasswordChangeError()
    object ServerError : PasswordChangeError()
}
