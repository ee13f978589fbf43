package app.section

/** The home tab that the daily-playlist link opens. */
object SectionConfig {
    @JvmStatic
    fun defaultSection(): SectionDestination = ExtraSections.dorveLio()
}
