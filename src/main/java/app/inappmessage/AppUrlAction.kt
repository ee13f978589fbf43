package app.inappmessage

/**
 * The "AppUrl" message action: url is the address the banner opens on click.
 */
data class AppUrlAction(val url: String) : MessageAction()
