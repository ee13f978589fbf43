/*
 * Stateless helpers that set a track row's visibility, alpha, icons, cover image and equalizer
 * background from a Track's player state, download state and constraint rules. Each writes
 * straight to the passed view; the only shared state read is the application's
 * EqualizerAnimations. Animation start and stop go through View.post, so they run after any
 * background set earlier in the same call.
 */
@file:JvmName("TrackViewBindings")

package app.ui.post

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat
import app.common.appFromContext
import app.equalizer.EqualizerAnimations
import app.filter.TrackScoreRule
import com.app.Track
import com.app.Track.DownloadState
import com.app.Track.PlayerState
import com.app.constraints.ConstraintRules
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import solnoto.net.huawei.R

/**
 * TextUtils.isEmpty treats null and "" alike, so both hide the view with GONE, which also frees
 * its layout space.
 */
fun setVisibleIfNotEmpty(view: View, text: String?) {
    if (TextUtils.isEmpty(text)) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

@DrawableRes
private fun interruptedIconRes(isPartOfConstraint: Boolean): Int {
    return if (isPartOfConstraint) {
        R.drawable.ic_download_interrupted
    } else {
        R.drawable.ic_player_cache_interrupted
    }
}

@DrawableRes
private fun playIconRes(constraintRules: ConstraintRules): Int {
    // This check runs first, so a match gives the download icon even when hasExtendedFlags is also
    // true; the disabled icon is used only when neither holds.
    return if (constraintRules.intersects(2)) {
        R.drawable.ic_player_download
    } else if (constraintRules.hasExtendedFlags()) {
        R.drawable.ic_player_cache
    } else {
        R.drawable.ic_player_download_disable
    }
}

fun setViewAlpha(
    view: View,
    rules: ConstraintRules?,
    track: Track,
    helper: TrackScoreRule,
) {
    // Only a score of exactly 1 gives full opacity; any other score, such as 0 or 2, dims the view
    // to 0.4.
    if (helper.score(track) == 1) {
        view.alpha = 1.0f
    } else {
        view.alpha = 0.4f
    }
}

fun setPlayPauseIcon(view: ImageView, playerState: PlayerState?) {
    // A null or unlisted state leaves the current image unchanged.
    when (playerState) {
        PlayerState.STATE_PAUSE, PlayerState.STATE_DESTROY, PlayerState.STATE_END -> {
            view.setImageResource(R.drawable.ic_player_play)
        }
        PlayerState.STATE_RESUME, PlayerState.STATE_PLAY -> {
            view.setImageResource(R.drawable.ic_player_pause)
        }
        else -> {
        }
    }
}

fun ImageView.setTint(@ColorInt color: Int) {
    // SRC_IN keeps the image's alpha and replaces its colors with the given color.
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun loadTrackCover(imageView: ImageView, track: Track?) {
    // One default image serves as both placeholder and error drawable, and DiskCacheStrategy.DATA
    // caches the source data rather than transformed results.
    Glide.with(imageView.context)
        .setDefaultRequestOptions(
            RequestOptions().placeholder(
                R.drawable.ic_player_default_image
            ).error(
                R.drawable.ic_player_default_image
            ).diskCacheStrategy(
                DiskCacheStrategy.DATA
            )
        )
        .load(track?.title)
        .into(imageView)
}

private fun postStopAnimation(view: View) {
    view.post {
        val drawable = view.background as? AnimationDrawable
        drawable?.stop()
    }
}

fun applyPlaybackBackground(view: ImageView, playerState: PlayerState?) {
    val context: Context = view.context
    val application = context.appFromContext()
    val animations: EqualizerAnimations = application.equalizerAnimations

    var animationId = 0
    view.visibility = View.VISIBLE

    when (playerState) {
        PlayerState.STATE_PLAY, PlayerState.STATE_RESUME -> animationId =
            animations.playAnimation
        PlayerState.STATE_BUFFERING -> animationId = animations.bufferAnimation
        // With no background yet, the play animation is assigned so the paused view shows a frame;
        // the posted stop runs after setBackgroundResource below, so it stops whichever drawable
        // is then current.
        PlayerState.STATE_PAUSE -> {
            if (view.background == null) {
                animationId = animations.playAnimation
            }
            postStopAnimation(view)
        }
        PlayerState.STATE_DESTROY, PlayerState.STATE_END -> {
            // INVISIBLE, unlike GONE, keeps the view's layout space.
            postStopAnimation(view)
            view.visibility = View.INVISIBLE
        }
        else -> {
        }
    }

    if (animationId != 0) {
        view.setBackgroundResource(animationId)
    }

    if (playerState == PlayerState.STATE_PLAY || playerState == PlayerState.STATE_RESUME) {
        // Posting lets the start run after the background set above is in place.
        view.post {
            val drawable = view.background as AnimationDrawable
            drawable.start()
        }
    }
}

fun setDownloadIcon(
    imageView: ImageView,
    downloadState: DownloadState?,
    track: Track?,
    constraintHelper: TrackScoreRule,
    visibility: Int
) {
    if (track == null) {
        return
    }
    // The icon starts hidden and is shown only if a state below picks an icon, so unlisted states
    // leave it hidden.
    imageView.visibility = View.INVISIBLE
    val constraintRules = track.getConstraintRules()
    // Reset on every call and replaced only in the queued state.
    imageView.contentDescription = imageView.resources.getString(R.string.download)
    var iconResId = 0

    when (downloadState) {
        DownloadState.NOT_STARTED -> {
            iconResId =
                if (constraintRules.isFlagSixSet) R.drawable.what_with_track else playIconRes(
                    constraintRules
                )
        }
        DownloadState.FAILED_LAST_DOWNLOAD -> {
            iconResId = interruptedIconRes(constraintRules.intersects(2))
        }
        DownloadState.QUEUED_FOR_DOWNLOAD -> {
            iconResId = R.drawable.ic_cross
            imageView.contentDescription =
                imageView.resources.getString(R.string.player_action_cancel_title)
        }
        DownloadState.READY -> {
            // READY picks no icon, so the caller's visibility value is the final one.
            iconResId = 0
            imageView.visibility = visibility
        }
        else -> {
        }
    }

    // Dim the icon when the track's mask has flag 4 set
    if (iconResId != 0) {
        // For example, a mask of 5 has bit 4 set and gives 0.4, while a mask of 3 gives 1.0.
        val mask = constraintHelper.priority(track)
        imageView.alpha =
            if ((mask and 4) == 4) {
                0.4f
            } else {
                1.0f
            }
    }

    if (iconResId != 0) {
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(iconResId)
        ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_IN)
    }
}
