/*
 * Holds a person's profile as parsed by Gson, with each property bound to the JSON key of the same
 * name, plus a shared placeholder for when no profile exists.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class PersonInfo(

    @SerializedName("id")
    val id: Long,
    @SerializedName("login")
    val login: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("avatar")
    val avatar: String?

)

{

    companion object {
        /**
         * Placeholder with id -1, empty strings and null optionals; data-class equality lets
         * callers compare against it directly.
         */
        val EMPTY = PersonInfo(
            -1,
            "",
            "",
            null,
            "",
            null
        )
    }

}
