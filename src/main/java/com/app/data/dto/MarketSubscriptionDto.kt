/*
 * Gson-mapped subscription payload with a token, product id and app id.
 */
package com.app.data.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * productId and appId are private, so other code reaches them only through Gson or the generated
 * data-class methods.
 */
data class MarketSubscriptionDto(
    @Expose
    @SerializedName("token")
    val token: String,

    @Expose
    @SerializedName("productId")
    private val productId: String,

    @Expose
    @SerializedName("appId")
    private val appId: String
)
