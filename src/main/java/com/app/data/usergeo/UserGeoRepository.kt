/*
 * Loads the user's location from the geo API on the IO dispatcher, authenticating with the current
 * access token. Exceptions from reading the token, calling the API or mapping the result are
 * returned as a Resource holding the message instead of being thrown.
 */
package com.app.data.usergeo

import app.billing2.UserGeo
import app.common.Resource
import app.data.api.GeoApi
import app.domain.repository.ConfigSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import token.TokenDataSource

class UserGeoRepository(
    private val api: GeoApi,
    private val token: TokenDataSource,
) : ConfigSource {
    override suspend fun load(): Resource<UserGeo> = withContext(Dispatchers.IO) {
        try {
            // The token is read on every call, so a refreshed token is used without recreating the
            // repository.
            val userGeoDto = api.getGeoInfo(token.getTokens().accessToken)
            Resource(userGeoDto.toUserGeo())
        } catch (e: Exception) {
            Resource(message = e.message)
        }
    }
}
