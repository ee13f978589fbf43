/*
 * Special news block types with their bracketed tag strings. getAllValues lists the tags in
 * declaration order, from "<Carousel>" to "<Quiz>".
 */
package app.feed

enum class NewsBlockType(val value: String) {
    CAROUSEL("<Carousel>"),
    TWITTER("<Twitter>"),
    TIKTOK("<TikTok>"),
    VKONTAKTE("<VKontakte>"),
    TELEGRAM("<Telegram>"),
    DIVIDER("<Divider>"),
    POLL("<Poll>"),
    LOTTERY("<Lottery>"),
    QUIZ("<Quiz>");

    companion object {
        fun getAllValues(): List<String> {
            return NewsBlockType.values().map { it.value }
        }
    }
}
