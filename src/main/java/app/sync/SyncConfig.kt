package app.sync

import android.os.Build

/**
 * The name under which this device keeps its backup: maker and model joined by underscores, e.g.
 * "HUAWEI_P30_Pro".
 */
object SyncConfig {

    @JvmField
    val baseName: String = "${Build.MANUFACTURER} ${Build.MODEL}".trim().replace(Regex("\\s+"), "_")
}
