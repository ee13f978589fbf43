/*
 * Carries the same profile fields without Gson name annotations, and name may be null here.
 */
package app.content

data class PersonInfoResponse(
    val id: Long,
    val login: String,
    val email: String,
    val phone: String?,
    val name: String?,
    val avatar: String?
)
