package app.common

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.App
import solnoto.net.huawei.R

/**
 * The App behind any context: the application context of every component of the process is the
 * manifest's App.
 */
val Context.app: App
    get() = applicationContext as App

fun Context.appFromContext(): App = app

/**
 * Same as [Context.app], for callers that pass the context as an argument. Java callers reach the
 * extension form, which has the same JVM signature, through ContextExtensionsKt.appFromContext.
 */
@JvmName("appOfContext")
fun appFromContext(context: Context): App = context.app

fun appFromActivity(activity: Activity): App = activity.app

fun appFromFragment(fragment: Fragment): App = fragment.requireContext().app

@JvmName("appOfFragment")
fun Fragment.appFromFragment(): App = requireContext().app

/** The context under the app's theme, so themed attributes and arrays resolve as in the screens. */
fun wrap(context: Context): Context = ContextThemeWrapper(context, R.style.AppTheme)

fun getColorFromContext(context: Context, @ColorRes colorRes: Int): Int =
    ContextCompat.getColor(context, colorRes)

fun Fragment.getColorFromFragment(@ColorRes colorRes: Int): Int =
    ContextCompat.getColor(requireContext(), colorRes)

fun Context.getStringFromContext(@StringRes stringRes: Int): String = getString(stringRes)
