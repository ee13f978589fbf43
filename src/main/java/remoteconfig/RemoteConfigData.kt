/*
 * Bundles fetched properties, an optional in-app message and creation time in seconds.
 */
package remoteconfig

import app.inappmessage.InAppMessageData
import java.util.Properties

data class RemoteConfigData(
    val properties: Properties,
    val inAppMessageData: InAppMessageData?,
    val createTsInSeconds: Long
)
