package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.MediaMetadataCompat

internal open class MediaDescriptionAdapter(
    private val context: Context
) : PlayerDescriptionAdapter {

    override fun getCurrentContentTitle(mediaMetadata: MediaMetadataCompat): CharSequence? {
        return mediaMetadata.e().j()
    }

    /**
     * Only delegates to the interface default, so the subtext stays null.
     */
    override fun getCurrentSubText(mediaMetadata: MediaMetadataCompat): CharSequence? =
        super.getCurrentSubText(mediaMetadata)

    override fun getCurrentContentText(mediaMetadata: MediaMetadataCompat): CharSequence? {
        return mediaMetadata.e().i()
    }

    /**
     * Always returns null. The bitmap reaches the caller only through callback when the target's f
     * runs; h passes nothing on.
     */
    override fun getCurrentLargeIcon(
        mediaMetadata: MediaMetadataCompat,
        callback: PlayerDescriptionAdapter.BitmapCallback
    ): Bitmap? {
        val target = object : ge.c_2<Bitmap>() {
            override fun f(resource: Bitmap, transition: he.b_2<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }

            override fun h(drawable: Drawable?) {}
        }

        com.bumptech.glide.b_2.t(context)
            .j()
            .u0(mediaMetadata.e().e())
            .p0(target)

        return null
    }

}
