package com.app.data.dto

import jh.a_2
import jh.c_2

/**
 * Each c_2 string repeats its property name, but renaming a property does not change its c_2
 * string.
 */
data class SolnotoSubscriptionAutorenewingDto(
    @field:a_2
    @field:c_2("id")
    val id: String,
    @field:a_2
    @field:c_2("on")
    val on: Boolean
) {
}
