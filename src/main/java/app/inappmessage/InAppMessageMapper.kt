package app.inappmessage

/**
 * Optional strings are wrapped only when present, so a missing value stays null instead of
 * becoming a wrapper around null.
 */
internal fun MessageJsonData.toInAppMessageData(): InAppMessageData {
    val title = title
    val titleSettings = TitleSettings(
        text = QuestionType(title.text),
        textColor = title.textColor?.let { ClearDialogConfirmListener(textColor = it) }
    )
    val button = button
    // A message without a button yields null here, not a button with empty text.
    val buttonSettings: ButtonSettings? = button?.let {
        ButtonSettings(
            bgColor = button.bgColor?.let { BgColor(it) },
            textColor = button.textColor?.let { AdView(textColor = it) },
            text = EventHandler(text = button.text)
        )
    }
    return InAppMessageData(
        titleSettings = titleSettings,
        buttonSettings = buttonSettings,
        backgroundColor = background?.let { EventRequest(bgColor = it) } ,
        action = action,
        imageUrl = imageUrl?.let { LocationFragment(imageUrl = it) }
    )
}
