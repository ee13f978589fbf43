/*
 * Defines the JSON body that registers a push token, naming each field explicitly for Gson. Two
 * requests are equal only when the global id, token and app name all match, and the hash is built
 * from the same three fields.
 */
package app.fcm

import com.google.gson.annotations.SerializedName

internal class FcmTokenRequest(
    @field:SerializedName("globalId")
    private val globalId: String,
    @field:SerializedName("fcmToken")
    private val fcmToken: String,
    @field:SerializedName("appName")
    private val appName: String
) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj !is FcmTokenRequest)
            return false
        if (globalId != obj.globalId)
            return false
        if (fcmToken != obj.fcmToken)
            return false
        return if (appName != obj.appName) false else true
    }

    override fun toString(): String {
        return "FcmTokenRequest(globalId=$globalId, fcmToken=$fcmToken, appName=$appName)"
    }

    /**
     * The hash folds in each field with the usual multiplier 31, so it stays consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = globalId.hashCode()
        result = 31 * result + fcmToken.hashCode()
        result = 31 * result + appName.hashCode()
        return result
    }

}
