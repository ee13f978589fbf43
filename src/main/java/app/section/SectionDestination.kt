package app.section

/** A tab of the home screen (MainActivity mode 0), known by its pager position. */
interface SectionDestination {
    val position: Int
}
