/*
 * Converts a parsed message payload into domain types, wrapping each raw string in its value type
 * and leaving absent optional parts null.
 */
package app.inappmessage

internal fun MessageJsonData.toInAppMessageData(): InAppMessageData {
    val title = title
    val titleSettings = TitleSettings(
        text = MessageText(title.text),
        textColor = title.textColor?.let { MessageColor(color = it) }
    )
    // Copied to a local val so that the nullable var property smart-casts to non-null inside the
    // let block below.
    val button = button
    val buttonSettings: ButtonSettings? = button?.let {
        ButtonSettings(
            bgColor = button.bgColor?.let { MessageColor(it) },
            textColor = button.textColor?.let { MessageColor(color = it) },
            text = MessageText(value = button.text)
        )
    }
    // The action is passed through unchanged, since both types already hold a MessageAction.
    return InAppMessageData(
        titleSettings = titleSettings,
        buttonSettings = buttonSettings,
        backgroundColor = background?.let { MessageColor(color = it) } ,
        action = action,
        imageUrl = imageUrl?.let { MessageImage(url = it) }
    )
}
