package com.app.data.dto

import app.billing2.UserGeo
import jh.a_2
import jh.c_2

data class UserGeoDto(
    @field:a_2
    @field:c_2("state")
    val state: String,
    @field:a_2
    @field:c_2("country")
    val country: String,
    @field:a_2
    @field:c_2("ip")
    val ip: String
) {
    /**
     * Arguments are positional, so reordering them here changes which UserGeo field gets which
     * value.
     */
    fun toUserGeo(): UserGeo {
        return UserGeo(state, country, ip)
    }
}
