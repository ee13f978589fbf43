/*
 * Checks an email string against a fixed pattern and maps the outcome to one of three PlayerState
 * values.
 */
package app.registration.validation

import app.player.state.PlayerState
import app.resources.ToolUtils
import java.util.regex.Pattern

object EmailValidator {

    private val emailPattern: Pattern = Pattern.compile(
        "(^[\\w\\u0430-\\u044f\\u0410-\\u042f\\u0451\\u0401!#$%&’*+/=?`{|}~^-]+(?:\\.[\\w\\u0430-\\u044f\\u0410-\\u042f\\u0451\\u0401!#$%&’*+/=?`{|}~^-]+)*)@((?:[a-zA-Z0-9\\u0430-\\u044f\\u0410-\\u042f\\u0451\\u0401-]+\\.)+[a-zA-Z\\u0430-\\u044f\\u0410-\\u042f\\u0451\\u0401]{2,6}$)"
    )

    /**
     * Blank input gives Paused and is tested first, so email!! runs only after isBlank returned
     * false; a full match gives Stopped, anything else Loading.
     */
    fun validate(email: String?): PlayerState = if (ToolUtils.isBlank(email)) {
        PlayerState.Paused
    } else {
        if (emailPattern.matcher(email!!).matches()) PlayerState.Stopped else PlayerState.Loading
    }

}
