package com.app.data.dto

import jh.a_2
import jh.c_2

/**
 * productId and appId are private, so only token can be read from outside this class.
 */
data class MarketSubscriptionDto(
    @a_2
    @c_2("token")
    val token: String,

    @a_2
    @c_2("productId")
    private val productId: String,

    @a_2
    @c_2("appId")
    private val appId: String
)
