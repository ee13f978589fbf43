/*
 * Checks a local phone number against its PhoneCode and wraps it in a Phone only when it passes.
 */
package app.registration.validation

import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import app.resources.ToolUtils
import java.util.regex.Pattern

object PhoneValidator {

    /**
     * Digits only, so a plus sign, space or dash gives InvalidFormat.
     */
    private val phonePattern: Pattern = Pattern.compile("(^[0-9]+$)")

    fun validate(phoneNumber: String, phoneCode: PhoneCode): PhoneResult = when {
        ToolUtils.isBlank(phoneNumber) -> PhoneResult.Empty

        !phonePattern.matcher(phoneNumber).matches() -> PhoneResult.InvalidFormat

        // The length must equal numberLength exactly: with 10, "12345" gives InvalidLength.
        phoneNumber.length != phoneCode.numberLength -> PhoneResult.InvalidLength

        else -> PhoneResult.Valid(Phone(phoneCode, phoneNumber))
    }

}
