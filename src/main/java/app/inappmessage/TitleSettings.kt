/*
 * Mapped title: required text and an optional color, which is null when none was given.
 */
package app.inappmessage

data class TitleSettings(
    val text: MessageText,
    val textColor: MessageColor?
)
