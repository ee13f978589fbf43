package app.phone

import com.app.authorization.phone.model.PhoneCode
import com.google.gson.annotations.SerializedName

/**
 * Body of GET auth/sms/countries: the country phone codes the user can pick from.
 */
data class PhoneCodesResponse(
    @SerializedName("codes")
    val codes: List<PhoneCode> = emptyList()
)
