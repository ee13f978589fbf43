package app.dto

import app.inappmessage.MessageJsonData

/**
 * Application options.
 */
data class AppOptions(
        val options: String,
        val inAppMessageData: MessageJsonData?
)
