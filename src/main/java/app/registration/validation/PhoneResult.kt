/*
 * Possible outcomes of phone validation; only Valid carries data, the Phone built from the checked
 * input.
 */
package app.registration.validation

import com.app.authorization.phone.model.Phone

sealed class PhoneResult {

    data class Valid(val phone: Phone) : PhoneResult()

    object InvalidFormat : PhoneResult()

    object Empty : PhoneResult()

    object InvalidLength : PhoneResult()
}
