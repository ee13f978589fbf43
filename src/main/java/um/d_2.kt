/*
 * Creates a coroutine dispatcher on the main looper from an asynchronous Handler, whose messages
 * are not held back by sync barriers. a chooses Handler.createAsync on API 28 and above, the
 * three-argument constructor through reflection below that, and a plain Handler when async is
 * false or that constructor is missing.
 */
@file:JvmName("d_2")

package um

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

/**
 * Dispatcher bound to the main looper, or null when it could not be created.
 */
@JvmField
val a: HandlerDispatcher? = try {
    val mainLooper = Looper.getMainLooper()
    a(mainLooper, true).asCoroutineDispatcher()
} catch (e: Throwable) {
    null
}

fun a(looper: Looper, async: Boolean): Handler {
    if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
                return constructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Fallback to a regular Handler constructor
            }
        }
    }

    return Handler(looper)
}
