package com.app.model

import com.app.Track

import app.net.IntPageList

/**
 * Implementers expose a track list together with an IntPageList.
 */
interface ITracks {
    val pageList: IntPageList?
    val tracks: List<Track>
}
