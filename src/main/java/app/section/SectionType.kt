package app.section

/**
 * The tabs of the home screen (HomeTabsAdapter) and their pager positions; the tab count is the
 * number of entries. Popular is the first tab, the one the home screen opens on.
 */
enum class SectionType(override val position: Int) : SectionDestination {
    SECTION_POPULAR(0),
    SECTION_FRESH(1),
    SECTION_DAILY_PLAYLIST(2),
    SECTION_OBRELIO_LIST(3),
    SECTION_WOMAN_COMPILATION(4),
    SECTION_GENRES(5)
}
