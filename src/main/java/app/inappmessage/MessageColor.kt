package app.inappmessage

/** A color of the in-app message banner as the server sends it ("#RRGGBB" etc.); parsed when shown. */
data class MessageColor(val color: String?)
