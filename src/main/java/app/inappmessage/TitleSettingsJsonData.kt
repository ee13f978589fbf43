package app.inappmessage

import jh.c_2

/**
 * text has no default and must be given; textColor defaults to null.
 */
data class TitleSettingsJsonData(
    @c_2("text") var text: String,
    @c_2("textColor") var textColor: String? = null,
)
