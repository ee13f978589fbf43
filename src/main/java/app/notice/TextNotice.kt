package app.notice

/** A notice made of a ready text, e.g. "Sorry, download rejected". */
class TextNotice(override val duration: Int, override val text: String) : Notice {

    constructor(text: String) : this(0, text)
}
