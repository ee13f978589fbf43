package app.inappmessage

/**
 * The "WebUrl" message action: url is the address the banner opens on click.
 */
data class WebUrlAction(val url: String) : MessageAction()
