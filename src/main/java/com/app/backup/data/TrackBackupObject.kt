/*
 * Carries one track's fields as a Java-serializable value; toString prints only the id, title and
 * artist.
 */
package com.app.backup.data

import java.io.Serializable

class TrackBackupObject(
  val id: Int,
  val title: String?,
  val artist: String?,
  val artistId: Int,
  val forSearch: String?,
  val size: String?,
  val bitrate: String?,
  val duration: Long,
  val image100: String?,
  val image250: String?,
  val imageBig: String?,
  val trackImage: String?,
  private val isDownloadEnabled: Boolean,
  private val isPlaybackEnabled: Boolean,
  val playHistory: Int,
  val explicit: String?,
  val constraintRules: Int,
) : Serializable {

  override fun toString(): String {
    return "Track: $id $title $artist"
  }

  companion object {
    /**
     * Pinning the serial version keeps streams written earlier readable while later field changes
     * stay compatible.
     */
    private const val serialVersionUID = -1848724748068246897L
  }
}
