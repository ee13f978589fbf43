package app.inappmessage

/**
 * The "VideoUrl" message action: url is the address the banner opens on click.
 */
data class VideoUrlAction(val url: String) : MessageAction()
