package badge

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * The number on the app's launcher icon, set through the Huawei launcher's badge provider.
 * init remembers the launcher activity; updateBadge then writes the count (0 clears it).
 */
object BadgeManager {
    private val BADGE_URI: Uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/")

    @Volatile
    private var launcherClassName: String? = null

    @JvmStatic
    fun init(context: Context) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        launcherClassName = launchIntent?.component?.className
    }

    /** Throws when the launcher has no badge provider; callers log that. */
    @JvmStatic
    fun updateBadge(context: Context, count: Int) {
        val className = launcherClassName ?: run {
            init(context)
            launcherClassName
        } ?: return
        val extras = Bundle()
        extras.putString("package", context.packageName)
        extras.putString("class", className)
        extras.putInt("badgenumber", count)
        context.contentResolver.call(BADGE_URI, "change_badge", null, extras)
    }
}
