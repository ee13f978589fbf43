package app.notice

/** A message for the user, shown for [duration] milliseconds (0: the screen's own default). */
interface Notice {
    val text: String
    val duration: Int
}
