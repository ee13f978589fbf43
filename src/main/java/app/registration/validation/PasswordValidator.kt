/*
 * Checks a password, untrimmed, for emptiness, allowed characters and a length of 6 to 32,
 * returning the first failing PasswordResult or Valid.
 */
package app.registration.validation

import app.resources.ToolUtils
import java.util.regex.Pattern

class PasswordValidator {

    /**
     * Whitespace is not in the pattern, so an inner space gives InvalidFormat, and format is
     * judged before length: "abc" gives TooShort.
     */
    fun validate(password: String): PasswordResult {
        return when {
            ToolUtils.isBlank(password) -> PasswordResult.Empty

            !passwordPattern.matcher(password).matches() -> PasswordResult.InvalidFormat

            password.length < MIN_PASSWORD_LENGTH -> PasswordResult.TooShort

            password.length > MAX_PASSWORD_LENGTH -> PasswordResult.TooLong

            else -> PasswordResult.Valid
        }
    }

    companion object {
        private const val MIN_PASSWORD_LENGTH = 6
        private const val MAX_PASSWORD_LENGTH = 32

        private val passwordPattern: Pattern = Pattern.compile(
            "^[\\w\\u0430-\\u044f\\u0410-\\u042f\\u0451\\u0401!@#$%^&*'+/=?`({|})~-]+\$"
        )
    }

}
