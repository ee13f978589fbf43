/*
 * ITracks holder pairing a track list with optional paging info; genreId defaults to -1.
 */
package com.app.model

import app.net.IntPageList
import com.app.Track

data class Tracks(private val tracks: List<Track>,
                  private val pageList: IntPageList?, val genreId: Long = -1) : ITracks {
    override fun getTracks(): List<Track> = tracks

    override fun getPageList(): IntPageList? = pageList

}
