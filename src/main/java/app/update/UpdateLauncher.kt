package app.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.resources.Logger
import app.resources.ToolUtils

/**
 * Opens the place where the new version is: the update link when there is one, else the app's
 * store page.
 */
object UpdateLauncher {

    @JvmStatic
    fun launch(context: Context, settings: UpdateSettings) {
        launch(context, settings.appLink)
    }

    @JvmStatic
    fun launch(context: Context, appLink: String?) {
        if (appLink.isNullOrEmpty()) {
            ToolUtils.openStorePage(context)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appLink))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error("UpdateLauncher", e)
            ToolUtils.openStorePage(context)
        }
    }
}
