package app.model

/**
 * Value key identified only by the id; equality and hash use the id alone.
 */
data class MusicSetId(val musicSetId: Long) : MusicSetParam()
