/*
 * Holds the nullable latest-expiring subscription, which Gson reads and writes as
 * "latestExpirationSubscription" when exposed.
 */
package com.app.data.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SolnotoSubscriptionInfoDto(
    @field:Expose
    @field:SerializedName("latestExpirationSubscription")
    val latestExpirationSubscription: LatestExpirationSubscription?
) {
}
