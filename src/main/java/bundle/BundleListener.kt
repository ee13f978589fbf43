package bundle

/**
 * A page of a view pager that wants to know when it becomes the page the user sees, or stops
 * being it (BaseFragment tells it from setUserVisibleHint).
 */
interface BundleListener {
    fun onUserVisibilityChanged(isUserVisible: Boolean)
}
