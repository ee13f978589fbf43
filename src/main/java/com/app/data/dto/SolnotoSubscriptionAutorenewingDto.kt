package com.app.data.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string repeats its property name, but renaming a property does not change its SerializedName
 * string.
 */
data class SolnotoSubscriptionAutorenewingDto(
    @field:Expose
    @field:SerializedName("id")
    val id: String,
    @field:Expose
    @field:SerializedName("on")
    val on: Boolean
) {
}
