/*
 * Product id of a purchase, with an optional purchase time.
 */
package com.app.model

data class PurchaseInaap(
    val productId: String,
    val purchaseTime: Long? = null
)
