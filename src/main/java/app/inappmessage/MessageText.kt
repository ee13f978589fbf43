package app.inappmessage

/** A text of the in-app message banner (title or button label). */
data class MessageText(val value: String)
