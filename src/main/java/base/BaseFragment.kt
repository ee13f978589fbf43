package base

import androidx.fragment.app.Fragment
import bundle.BundleListener
import com.app.custom.ConnectionProblemView

/**
 * Base of the pager pages that load content from the network: it holds the page's connection
 * problem view and switches between the content and the problem states, and it reports when the
 * page becomes the one the user sees.
 */
abstract class BaseFragment : Fragment() {

    private var connectionProblemView: ConnectionProblemView? = null

    fun setConnectionProblemView(view: ConnectionProblemView?) {
        connectionProblemView = view
    }

    fun getConnectionProblemView(): ConnectionProblemView? = connectionProblemView

    /**
     * The device is offline: the problem view shows the no-internet state in place of the content.
     */
    fun showNoInternet() {
        connectionProblemView?.showNoInternet()
        onShowConnectionProblem()
    }

    /**
     * The connection is back: the problem view is cleared and the content shown again.
     */
    fun clearSelection() {
        connectionProblemView?.reset()
        onShowView()
    }

    /**
     * The content could not be loaded from the server.
     */
    fun showLoadError() {
        connectionProblemView?.showNoServer()
        onShowLoadError()
    }

    /** The content is shown; subclasses show their list here. */
    open fun onShowView() {}

    /** The content is hidden; subclasses hide their list here. */
    open fun onHideView() {}

    /** The no-internet state is shown in place of the content. */
    open fun onShowConnectionProblem() {}

    /** The load-error state is shown in place of the content. */
    open fun onShowLoadError() {}

    /** Loads the page's content again; called when the page comes back into use. */
    open fun reloadContent() {}

    /** The page became, or stopped being, the one the user sees in its pager. */
    open fun onVisibleToUser(isVisible: Boolean) {}

    /**
     * The app's pagers resume only their current page (CachedFragmentPagerAdapter, behaviour 1), so
     * the page the user sees is the resumed one.
     */
    override fun onResume() {
        super.onResume()
        reportVisibility(true)
    }

    override fun onPause() {
        reportVisibility(false)
        super.onPause()
    }

    private fun reportVisibility(isVisibleToUser: Boolean) {
        onVisibleToUser(isVisibleToUser)
        (this as? BundleListener)?.onUserVisibilityChanged(isVisibleToUser)
    }
}
