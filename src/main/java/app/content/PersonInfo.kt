package app.content

import jh.c_2

/**
 * Null fields are only phone and avatar; login, email and name must always be present.
 */
internal data class PersonInfo(

    @c_2("id")
    val id: Long,
    @c_2("login")
    val login: String,
    @c_2("email")
    val email: String,
    @c_2("phone")
    val phone: String?,
    @c_2("name")
    val name: String,
    @c_2("avatar")
    val avatar: String?

)

{

    /**
     * EMPTY has id -1, blank strings and null optionals.
     */
    companion object {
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
