package app.model

/**
 * A music set known only by its link (deep links, shared urls); loaded through musicset/detail by url.
 */
data class MusicSetUrl(val url: String) : MusicSetParam()
