/*
 * Builds a user agent string once: the fixed prefix Android_v8.3.0, then the API level, model and
 * manufacturer entries joined by semicolons inside parentheses.
 */
package app.net

import android.os.Build
import android.text.TextUtils
import androidx.collection.ArrayMap

object DeviceInfo {
    @JvmField
    val userAgent: String = buildString {
        append("Android_v")
        append("8.3.0")
        append('(')
        append(TextUtils.join(";", buildDeviceEntries()))
        append(')')
    }

    private fun buildDeviceEntries(): Iterable<Map.Entry<String, String>> {
        // ArrayMap keeps keys ordered by hash, so the entries need not appear in insertion order.
        val map = ArrayMap<String, String>(3)
        map["ApiLevel"] = Build.VERSION.SDK_INT.toString()
        map["Model"] = Build.MODEL
        map["Manufacturer"] = Build.MANUFACTURER
        return map.entries
    }
}
