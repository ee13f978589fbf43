/*
 * Pairs an optional file with an optional track, a flag and a tag, and compares and hashes on all
 * four fields. Its text form joins the file name and the track.
 */
package app.resources

import com.app.Track
import java.io.File

class TrackFileEntry @JvmOverloads constructor
(

    val file: File? = null,
    val track: Track? = null,
    val flagged: Boolean = false,
    val tag: String? = null

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        
        if (other !is TrackFileEntry) return false
        
        if (file != other.file) return false
        if (track != other.track) return false
        if (flagged != other.flagged) return false
        if (tag != other.tag) return false
        
        return true
    }

    override fun hashCode(): Int {
        var hash = file?.hashCode() ?: 0
        hash = hash * 31 + (track?.hashCode() ?: 0)
        hash = hash * 31 + (if (flagged) 1 else 0)
        hash = hash * 31 + (tag?.hashCode() ?: 0)
        return hash
    }

    override fun toString(): String {
        // A null file or track becomes the text null, so an entry with neither prints nullnull.
        return file?.name.toString() + track
    }

}
