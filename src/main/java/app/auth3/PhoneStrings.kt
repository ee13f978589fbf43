/*
 * Joins the phone code and the digits into one string, with no separator.
 */
package app.auth3

import com.app.authorization.phone.model.Phone

fun Phone.fullPhoneNumber() = "${phoneCode.code}${digits}"
