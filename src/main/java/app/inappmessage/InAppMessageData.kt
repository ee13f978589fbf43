/*
 * Mapped in-app message: the title is required and every other part may be null.
 */
package app.inappmessage

data class InAppMessageData(
    val titleSettings: TitleSettings,
    val buttonSettings: ButtonSettings?,
    val backgroundColor: MessageColor?,
    val action: MessageAction?,
    val imageUrl: MessageImage?
)
