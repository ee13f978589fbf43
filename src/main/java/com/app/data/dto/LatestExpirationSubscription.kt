/*
 * Carries one subscription record with millisecond timestamps and renewal and trial flags.
 */
package com.app.data.dto

data class LatestExpirationSubscription(
    val appId: String,
    val autoRenewing: Boolean,
    val expireTimeInMillis: Long,
    val id: String,
    val isTrial: Boolean,
    val purchaseTimeInMillis: Long,
    val purchasedFrom: Int
)
