package app.inappmessage

/**
 * Only text is required; colors stay null when not given.
 */
data class ButtonSettings(
    val bgColor: BgColor?,
    val textColor: AdView?,
    val text: EventHandler,
)
