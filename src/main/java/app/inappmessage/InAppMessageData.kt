package app.inappmessage

/**
 * Only titleSettings is required; every other part may be null.
 */
data class InAppMessageData(
    val titleSettings: TitleSettings,
    val buttonSettings: ButtonSettings?,
    val backgroundColor: EventRequest?,
    val action: MessageAction?,
    val imageUrl: LocationFragment?
)
