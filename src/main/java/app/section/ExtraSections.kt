package app.section

/** The home tabs that are not plain track lists: the daily playlist and the "woman" compilation. */
object ExtraSections {
    @JvmStatic
    fun dorveLio(): SectionDestination = SectionType.SECTION_DAILY_PLAYLIST

    @JvmStatic
    fun womanCompilation(): SectionDestination = SectionType.SECTION_WOMAN_COMPILATION
}
