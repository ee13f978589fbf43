package app.inappmessage

/** The icon of the in-app message banner. */
data class MessageImage(val url: String?)
