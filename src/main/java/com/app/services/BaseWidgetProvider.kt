/*
 * Builds the home-screen widget views and pushes them to every placed 3x1 and 4x1 widget. An
 * update broadcast or an onUpdate call leads to updateAllWidgets. That method looks up the widget
 * ids for each of the two provider classes and asks the overridable createViews for a RemoteViews
 * with the matching layout. It then hands the views to AppWidgetManager. The base views wire the
 * toggle, previous and next buttons to media-button intents and the launch button to an activity
 * intent, and subclasses layer playback state on top.
 */
package com.app.services

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews
import androidx.media.session.MediaButtonReceiver
import com.app.ui.activity.MainActivity
import app.resources.ToolUtils
import app.playback2.ControlSource
import app.playback2.SourceSession
import solnoto.net.huawei.R

@Suppress("UnspecifiedImmutableFlag")
abstract class BaseWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The base onReceive has already dispatched the update action, and this extra call
        // refreshes widgets of both sizes, not only the ids in the intent.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE == intent.action) {
            onUpdate(context, null, null)
        }
    }

    /**
     * Ignores the given manager and ids, so every call rebuilds all widgets of both sizes.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        updateAllWidgets(context, null)
    }

    protected open fun createViews(context: Context, appWidgetId: Int, layoutId: Int, options: Bundle?): RemoteViews {
        // Runs on every view build, not only when a button is pressed, and marks later control
        // actions as coming from the widget.
        SourceSession.origin = ControlSource.APP_WIDGET
        val packageName = context.packageName
        return RemoteViews(packageName, layoutId).apply {
            setImageViewResource(R.id.btnWLaunch, R.drawable.ic_widget_default_image)

            setOnClickPendingIntent(R.id.btnWToggle, buildMediaButtonIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE))
            setOnClickPendingIntent(R.id.btnWPrev, buildMediaButtonIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            setOnClickPendingIntent(R.id.btnWNext, buildMediaButtonIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))

            setOnClickPendingIntent(R.id.btnWLaunch, buildActivityIntent(context, "com.app.main.OPEN_APP"))
        }
    }

    /**
     * The pending intent delivers the given PlaybackStateCompat action constant as a media button
     * event through MediaButtonReceiver.
     */
    private fun buildMediaButtonIntent(context: Context, mediaAction: Long): PendingIntent {
        return MediaButtonReceiver.buildMediaButtonPendingIntent(context, mediaAction)
    }

    private fun buildActivityIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).setAction(action)
        // Every launch intent uses request code 0, and the flags come from ToolUtils.
        return PendingIntent.getActivity(context, 0, intent, ToolUtils.getPendingIntentFlags())
    }

    private fun updateWidget(widgetManager: AppWidgetManager, widgetId: Int, views: RemoteViews) {
        widgetManager.updateAppWidget(widgetId, views)
    }

    /**
     * The options are passed to createViews unchanged and are null when called from onUpdate.
     */
    private fun updateAllWidgets(context: Context, options: Bundle?) {
        val widgetManager = AppWidgetManager.getInstance(context)
        // An empty id array for a provider means no update is sent for that size.
        widgetManager.getAppWidgetIds(ComponentName(context, Widget3x1Provider::class.java)).forEach { appWidgetId ->
            updateWidget(widgetManager, appWidgetId, createViews(context, appWidgetId, R.layout.widget_3x1, options))
        }
        widgetManager.getAppWidgetIds(ComponentName(context, Widget4x1Provider::class.java)).forEach { appWidgetId ->
            updateWidget(widgetManager, appWidgetId, createViews(context, appWidgetId, R.layout.widget_4x1, options))
        }
    }
}
