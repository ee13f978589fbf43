package app.inappmessage

import jh.c_2

/**
 * text has no default and must be given; colors default to null.
 */
data class ButtonSettingsJsonData(
    @c_2("bgColor") var bgColor: String? = null,
    @c_2("textColor") var textColor: String? = null,
    @c_2("text") var text: String,
)
