package app.ui.base

/**
 * A presenter that a screen attaches itself to while it is shown and detaches from when it goes
 * away; after detachView no result reaches the view.
 */
interface SubscriptionPresenter<V> {
    fun attachView(view: V)

    fun detachView()
}
