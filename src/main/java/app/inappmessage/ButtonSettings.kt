/*
 * Holds a message button's optional background and text colors and its required label text.
 */
package app.inappmessage

data class ButtonSettings(
    val bgColor: MessageColor?,
    val textColor: MessageColor?,
    val text: MessageText,
)
