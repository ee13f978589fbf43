/*
 * Adds track text to the 3x1 views. When metadata exists it hides the solnoto_label view and shows
 * the artist and track fields. Otherwise it does the reverse. Both branches set all three
 * visibilities, so each rebuilt RemoteViews fully states what is shown.
 */
package com.app.services

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import app.common.appFromContext
import solnoto.net.huawei.R

@Suppress("UnspecifiedImmutableFlag")
class Widget4x1Provider : Widget3x1Provider() {

    override fun createViews(context: Context, appWidgetId: Int, layoutId: Int, options: Bundle?): RemoteViews {
        val views = super.createViews(context, appWidgetId, layoutId, options)
        val currentMetadata = context.appFromContext().playerComponent().playbackManager().metadata

        if (currentMetadata.value != null) {
            views.setViewVisibility(R.id.solnoto_label, View.GONE)
            views.setViewVisibility(R.id.textWidgetArtistName, View.VISIBLE)
            views.setViewVisibility(R.id.textWidgetTrackName, View.VISIBLE)

            // A second read, and if it is null now the fields are shown but their text is not set.
            currentMetadata.value?.let { track ->
                views.setTextViewText(R.id.textWidgetArtistName, track.description.title)
                views.setTextViewText(R.id.textWidgetTrackName, track.description.subtitle)
            }
        } else {
            views.setViewVisibility(R.id.solnoto_label, View.VISIBLE)
            views.setViewVisibility(R.id.textWidgetArtistName, View.GONE)
            views.setViewVisibility(R.id.textWidgetTrackName, View.GONE)
        }

        return views
    }
}
