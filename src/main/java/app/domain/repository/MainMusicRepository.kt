/*
 * Loads the first page of the fresh, top or genre track lists from one shared data source. Each
 * method wraps that page in a CoroutinePaginationList, which fetches later pages through a
 * pagination source matched to the same list. If the first request returns no data, only its error
 * is passed back and no paged list is built. All three methods follow the same steps and differ
 * only in the request they make and the pagination source they create.
 */
package app.domain.repository

import app.common.Resource

import com.app.Track

import app.data.source.FreshTracksPaginationDataSource
import app.data.source.GenreTracksPaginationDataSource
import app.data.source.MainMusicDataSource
import app.data.source.TopTrackListPaginationDataSource

import app.pagination.CoroutinePaginationList
import app.pagination.PagedList

class MainMusicRepository(
    private val trackDataSource: MainMusicDataSource
) {

    suspend fun loadFreshTracks(page: String): Resource<PagedList<Track>> {
        // The string selects the list inside the same data source call, so it must agree with the
        // pagination source built below; "top" pairs with TopTrackListPaginationDataSource.
        val topTracksResource = trackDataSource.getTopOrFreshTracks(page, "fresh")

        return when (val tracks = topTracksResource.data) {
            // The error is copied as received, so if it is null too, the caller gets a Resource
            // with neither data nor error.
            null -> Resource(error = topTracksResource.error)
            else -> {
                val dataSource = FreshTracksPaginationDataSource(trackDataSource)
                // The page key returned with the first page seeds pagination; data that arrives
                // with a null pageList throws NullPointerException here.
                val pagedList = CoroutinePaginationList(dataSource, tracks.pageList!!, tracks.tracks)
                Resource(data = pagedList)
            }
        }
    }

    suspend fun loadGenreTracks(
        page: String,
        genre: String
    ): Resource<PagedList<Track>> {
        val topTracksResource = trackDataSource.getGenreTracks(page, genre)

        return when (val tracks = topTracksResource.data) {
            null -> Resource(error = topTracksResource.error)
            else -> {
                // The genre is handed to the pagination source so that later pages are requested
                // for the same genre.
                val dataSource = GenreTracksPaginationDataSource(trackDataSource, genre)
                val pagedList = CoroutinePaginationList(dataSource, tracks.pageList!!, tracks.tracks)
                Resource(data = pagedList)
            }
        }
    }

    suspend fun loadTopTracks(page: String): Resource<PagedList<Track>> {
        val topTracksResource = trackDataSource.getTopOrFreshTracks(page, "top")

        return when (val tracks = topTracksResource.data) {
            null -> Resource(error = topTracksResource.error)
            else -> {
                val dataSource = TopTrackListPaginationDataSource(trackDataSource)
                val pagedList = CoroutinePaginationList(dataSource, tracks.pageList!!, tracks.tracks)
                Resource(data = pagedList)
            }
        }
    }
}
