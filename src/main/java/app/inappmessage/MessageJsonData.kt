package app.inappmessage

import jh.c_2

/**
 * Only title lacks a default; every other field defaults to null.
 */
data class MessageJsonData(
    @c_2("title") var title: TitleSettingsJsonData,
    @c_2("button") var button: ButtonSettingsJsonData? = null,
    @c_2("background") var background: String? = null,
    @c_2("action") var action: MessageAction? = null,
    @c_2("imageUrl") var imageUrl: String? = null
)
