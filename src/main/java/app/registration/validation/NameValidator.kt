/*
 * Trims a person's name, then checks emptiness, allowed characters and a length of 2 to 60,
 * returning the first failing NameResult or Valid.
 */
package app.registration.validation

import app.resources.ToolUtils
import java.util.regex.Pattern

object NameValidator {

    private const val MIN_NAME_LENGTH = 2
    private const val MAX_NAME_LENGTH = 60

    /**
     * Whitespace is allowed, so inner spaces pass.
     */
    private val namePattern = Pattern.compile(
        "^[\\w\\s\\u0430-\\u044f\\u0410-\\u042f\\u0451\\u0401!@#$%^&*'+/=?`({|})~-]+\$"
    )

    fun validate(personName: String): NameResult {
        val value = personName.trim()
        // The pattern is checked before length, so "A" gives TooShort, while a single disallowed
        // character gives InvalidFormat.
        return when {
            ToolUtils.isBlank(value) -> NameResult.Empty

            !namePattern.matcher(value).matches() -> NameResult.InvalidFormat

            value.length < MIN_NAME_LENGTH -> NameResult.TooShort

            value.length > MAX_NAME_LENGTH -> NameResult.TooLong

            else -> NameResult.Valid
        }
    }

}
