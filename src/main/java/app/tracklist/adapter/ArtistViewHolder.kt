/*
 * Binds one artist row: shows the name, loads the artist picture as a circle through Picasso or
 * falls back to the default circle drawable, and opens ArtistTracksActivity for the artist when
 * the row is tapped.
 */
package app.tracklist.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.api.Artist
import com.app.custom.CircleBitmapTransformer
import com.app.ui.artist.activity.ArtistTracksActivity
import com.squareup.picasso.Picasso
import solnoto.net.huawei.R

class ArtistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val coverImage: ImageView = itemView.findViewById(R.id.image)
    private val nameView: TextView = itemView.findViewById(R.id.artistName)

    fun bind(artist: Artist) {
        nameView.text = artist.name
        // The value of artist.fullName is used as the image URL to load.
        val artistImageUrl = artist.fullName
        // An empty URL skips Picasso and sets the default drawable directly.
        if (artistImageUrl.isNotEmpty()) {
            Picasso.get().load(artistImageUrl)
                .placeholder(R.drawable.ic_artist_default_circle)
                .error(R.drawable.ic_artist_default_circle)
                .transform(CircleBitmapTransformer())
                .centerCrop().resizeDimen(R.dimen.dp56, R.dimen.dp56).into(coverImage)
        } else {
            coverImage.setImageResource(R.drawable.ic_artist_default_circle)
        }
        // The listener is replaced on every bind, so a recycled holder always opens the artist it
        // currently shows; the id is widened to Long to match the extra read by openArtistTracks.
        itemView.setOnClickListener { openArtistTracks(artist.id.toLong()) }
    }

    protected fun openArtistTracks(artistId: Long) {
        val context = itemView.context
        val openArtistTracksIntent = Intent(context, ArtistTracksActivity::class.java)
        // The Long id goes under the "extra_artist_id" key.
        openArtistTracksIntent.putExtra("extra_artist_id", artistId)
        context.startActivity(openArtistTracksIntent)
    }
}
