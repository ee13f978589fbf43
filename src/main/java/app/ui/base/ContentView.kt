package app.ui.base

/**
 * The listening-history list: a paged list that can also be filtered by text.
 */
interface ContentView : ListView {
    /** Nothing in the history matches the filter text. */
    fun showSearchNotFound()

    /** Empties the shown list before a new filter loads. */
    fun clearAdapter()
}
