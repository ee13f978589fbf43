package app.ui.base

/**
 * The presenter of a paged track list (BaseContentListFragment's): attached between onResume and
 * onPause.
 */
interface ListPresenter<V : ListView> : SubscriptionPresenter<V> {
    /** Loads the list again from its first page. */
    fun reload()

    /** Loads the page after the last one loaded, when there is one. */
    fun loadNextPage()

    /** Takes over the pages the player's music source has loaded beyond the list. */
    fun loadRemaining()
}
