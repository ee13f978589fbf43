package app.data.api

import app.billing2.UserGeo
import app.common.Resource
import app.domain.repository.ConfigSource
import app.resources.Logger
import token.TokenDataSource

/**
 * Where the user is, as the server sees it (GET geoInfo with the current access token). Asked
 * anew on every load; a failed request comes back as a Resource with the error and no data.
 */
class UserGeoRepositoryImpl(
    private val userGeoApi: GeoApi,
    private val tokenDataSource: TokenDataSource
) : ConfigSource {

    override suspend fun load(): Resource<UserGeo> {
        return try {
            val accessToken = tokenDataSource.getTokens().accessToken
            Resource(data = userGeoApi.getGeoInfo(accessToken).toUserGeo())
        } catch (error: Exception) {
            Logger.e(this, error)
            Resource(error = error)
        }
    }
}
