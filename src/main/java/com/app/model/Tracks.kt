package com.app.model

import app.net.IntPageList
import com.app.Track

/**
 * genreId is -1 when not given, and pageList may be null.
 */
data class Tracks(override val tracks: List<Track>,
                  override val pageList: IntPageList?, val genreId: Long = -1) : ITracks {

}
