/*
 * Runs a track search through the API client on the IO dispatcher and turns the JSON body into a
 * SearchResponseDto of tracks, page info, an optional artist and suggestions.
 * getCoroutineSearchResponse is the only public entry point: it URL-encodes the query, adds the
 * current access token, calls search, and passes the body to parseJson, which hands the JSON to
 * parseResult and the private parse helpers. Failures come back inside a Resource instead of being
 * thrown.
 */
package app.search

import app.audio.io.TrackFactory
import app.common.Resource
import app.dto.ArtistParser
import app.dto.SearchResponseDto
import app.feed.paging.SuggestionItem
import app.net.ApiException
import app.network.ApiClientFactory
import app.resources.Logger
import com.app.Track
import com.app.api.Artist
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import token.TokenDataSource

class SearchDataSource(private val tokenDataSource: TokenDataSource) {

    companion object

    /**
     * Used when the body is an empty string: no tracks, no artist, no suggestions, and page 1 of
     * 1.
     */
    private fun createEmptyResult(): SearchResponseDto {
        return SearchResponseDto(
            emptyList(), defaultPageInfo(), null, emptyList()
        )
    }

    private fun parseJson(json: String): SearchResponseDto {
        return if (json.isNotEmpty()) {
            parseResult(JSONObject(json))
        } else {
            createEmptyResult()
        }
    }

    private fun defaultPageInfo(): SuggestionItem {
        return SuggestionItem(1, 1)
    }

    /**
     * Encodes for a form query string, so "rock & roll" becomes "rock+%26+roll"; an empty query
     * skips the encoder.
     */
    private fun urlEncodeQuery(query: String): String {
        return if (query.isNotEmpty()) {
            URLEncoder.encode(query, "UTF-8")
        } else {
            ""
        }
    }

    private fun parseArtist(json: JSONObject): Artist? {
        if (json.has("artist")) {
            val artistJson = json.getJSONObject("artist")
            return ArtistParser(artistJson).getArtist()
        }
        return null
    }

    private fun parsePageInfo(json: JSONObject): SuggestionItem {
        // Both keys must be present; a body with only "page": 3 still yields page 1 of 1.
        return if (json.has("page") && json.has("pagesCount")) {
            SuggestionItem(json.getInt("page"),
                json.getInt("pagesCount"))
        } else {
            defaultPageInfo()
        }
    }

    private fun parseResult(json: JSONObject): SearchResponseDto {
        val pageInfo = parsePageInfo(json)
        val tracks = parseTracks(json)
        val suggestions = parseSuggestions(json)
        val artist = parseArtist(json)
        return SearchResponseDto(tracks, pageInfo, artist, suggestions)
    }

    private fun parseSuggestions(json: JSONObject): List<String> {
        val list = mutableListOf<String>()
        // A missing or non-array suggestList gives an empty list, and entries that come back as
        // empty strings are skipped.
        if (json.optJSONArray("suggestList") != null) {
            val jsonArray = json.getJSONArray("suggestList")
            val length = jsonArray.length()
            for (index in 0 until length) {
                val item = jsonArray.optString(index)
                if (item.isNotEmpty()) {
                    list.add(item)
                }
            }
        }
        return list
    }

    private fun parseTracks(json: JSONObject): List<Track> {
        val tracks = mutableListOf<Track>()
        if (json.has("tracks")) {
            val jsonArray = json.getJSONArray("tracks")
            Logger.debug("ZSearchTrackListTask", "tracks.length() - ${jsonArray.length()}")
            val length = jsonArray.length()
            for (index in 0 until length) {
                // Entries that TrackFactory returns as null are dropped, so the list can be
                // shorter than the array; a "tracks" value that is not an array throws, and that
                // reaches the catch in getCoroutineSearchResponse.
                val track = TrackFactory.parseTrack(jsonArray.getJSONObject(index))
                track?.let { tracks.add(it) }
            }
        }
        return tracks
    }

    suspend fun getCoroutineSearchResponse(
        page: Int,
        query: String
    ): Resource<SearchResponseDto> = withContext(Dispatchers.IO) {
        try {
            // A page of zero or below skips the network call and falls through to a Resource with
            // neither data nor error.
            if (page > 0) {
                val encodedQuery = urlEncodeQuery(query)
                val token = tokenDataSource.tokens.accessToken
                val response = ApiClientFactory.apiClient.search(encodedQuery, page.toString(), "all", "popularity", token).execute()
                // A successful response with no body takes the failure branch below.
                val responseBody = response.body()?.string()
                return@withContext if (response.isSuccessful && responseBody != null) {
                    Resource(parseJson(responseBody))
                } else {
                    // Failed responses map to ApiException(404) for not found, a bare IOException
                    // for server errors, and ApiException(-1) otherwise.
                    if (HttpStatusKt.isNotFound(response)) {
                        Resource(error = ApiException(404))
                    } else if (HttpStatusKt.isServerError(response)) {
                        Resource(error = IOException())
                    } else {
                        Resource(error = ApiException(-1))
                    }
                }
            }
            return@withContext Resource()
        } catch (error: Exception) {
            Logger.error(this, error)
            return@withContext Resource(error = error)
        }
    }

}
