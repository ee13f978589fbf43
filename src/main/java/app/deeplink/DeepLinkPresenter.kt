/*
 * Turns an incoming intent into a Router route and delivers it to the bound LinkReceiver.
 * handleLink binds the receiver first. On Android M and later, a missing storage permission opens
 * the permission screen and no route is delivered. Otherwise custom actions are mapped to fixed
 * URIs before handling. A URI is then taken from the intent data or a "shared_link" extra, and the
 * default route is used otherwise. onBack unbinds, so later results are dropped.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.audio.io.StoragePermissions
import app.resources.Logger
import app.routing.Router
import com.app.ui.activity.PermissionDescriptionActivity

class DeepLinkPresenter(private val mDeepLinkInteractor: Router) : NavigationListener {

    private var view: LinkReceiver? = null

    override fun onBack() {
        this.view = null
    }

    override fun handleLink(view: LinkReceiver, intent: Intent?, activity: Activity) {
        Logger.info(TAG, "bindView")
        this.view = view
        // Below M the custom-action mapping is skipped, so such intents without data fall through
        // to extras or the default route.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!StoragePermissions.hasStoragePermission(activity)) {
                PermissionDescriptionActivity.launch(activity)
            } else {
                applyCustomActions(intent)
                handleIntent(intent)
            }
        } else {
            handleIntent(intent)
        }
    }

    private fun applyCustomActions(intent: Intent?) {
        // A null intent or an unknown action leaves the data unchanged.
        when (intent?.action) {
            "net.solnoto.mobile.customactions.SEARCH" ->
                intent.data = Uri.parse("https://musicapp.example/search")
            "net.solnoto.mobile.customactions.DOWNLOAD_LIST_FRAGMENT" ->
                intent.data = Uri.parse("https://musicapp.example/mymusic")
            "net.solnoto.mobile.customactions.WELMETIX" ->
                intent.data = Uri.parse("https://musicapp.example/daily/playlist")
            "net.solnoto.mobile.customactions.MUSICSET" ->
                intent.data = Uri.parse("https://musicapp.example/musicset")
        }
    }

    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            // Both are required; an intent with an action but no data goes on to the extras check.
            if (intent.action != null && intent.data != null) {
                handleUri(intent.data)
            } else if (intent.extras != null) {
                handleSharedLink(intent.extras!!)
            } else {
                showDefaultLink()
            }
        } else {
            showDefaultLink()
        }
    }

    private fun handleSharedLink(extras: Bundle) {
        val link = extras.getString("shared_link")
        // A missing or empty link falls back to the default route.
        if (link != null && link.isNotEmpty()) {
            handleUri(Uri.parse(link))
        } else {
            showDefaultLink()
        }
    }

    private fun handleUri(uri: Uri?) {
        if (uri != null) {
            Logger.debug(TAG, "handle deep link $uri")
            val route = mDeepLinkInteractor.resolve(uri.toString())
            // The route is still resolved when unbound but is then discarded.
            if (this.view != null) {
                this.view!!.onLinkResolved(route)
            }
        } else {
            showDefaultLink()
        }
    }

    private fun showDefaultLink() {
        view?.onLinkResolved(mDeepLinkInteractor.resolveDefault())
    }

    companion object {

        private val TAG = DeepLinkPresenter::class.java.simpleName
    }
}
