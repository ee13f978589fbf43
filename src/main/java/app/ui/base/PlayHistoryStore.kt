package app.ui.base

/**
 * The listening-history presenter: a paged list presenter that filters the history by text.
 */
interface PlayHistoryStore : ListPresenter<ContentView> {
    fun performFilter(text: String?)
}
