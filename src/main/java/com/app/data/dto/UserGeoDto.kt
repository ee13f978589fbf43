/*
 * Carries state, country and IP as Gson-exposed fields and converts them into a billing UserGeo.
 */
package com.app.data.dto

import app.billing2.UserGeo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserGeoDto(
    @field:Expose
    @field:SerializedName("state")
    val state: String,
    @field:Expose
    @field:SerializedName("country")
    val country: String,
    @field:Expose
    @field:SerializedName("ip")
    val ip: String
) {
    /**
     * Passes the fields by position, in state, country, ip order.
     */
    fun toUserGeo(): UserGeo {
        return UserGeo(state, country, ip)
    }
}
