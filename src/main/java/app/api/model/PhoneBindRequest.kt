/*
 * Holds a phone and an SMS code for a phone-binding request.
 */
package app.api.model

import app.auth3.SmsCode
import com.app.authorization.phone.model.Phone

data class PhoneBindRequest(val phone: Phone, val smsCode: SmsCode)
