/*
 * Reads the native ad id from the app's string resources each time it is asked for.
 */
package app.ads3

import android.content.res.Resources
import solnoto.net.huawei.R

class NativeAdIdProvider(private val resources: Resources) {

    val nativeAdId: String
        get() = resources.getString(R.string.huawei_native_id)
}
