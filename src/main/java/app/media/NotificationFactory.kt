/*
 * Builds tap-to-open notifications on the "FCM" channel that launch MainActivity carrying a shared
 * link. build picks a plain notification when no image URI is given. Otherwise it downloads the
 * image synchronously with Picasso and adds it as a big picture. Both variants share the launcher
 * large icon and the default notification sound, resolved once at construction, and the same
 * PendingIntent builder.
 */
package app.media

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.common.appFromContext
import app.resources.ToolUtils
import com.app.ui.activity.MainActivity
import com.squareup.picasso.Picasso
import java.io.IOException
import solnoto.net.huawei.R

class NotificationFactory(private val context: Context) {

    private val largeIcon = BitmapFactory.decodeResource(
        context.resources, R.mipmap.ic_launcher
    )

    private val soundUri: Uri? = RingtoneManager
        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    @Throws(IOException::class)
    fun build(title: String, body: String, sharedLink: String = "https://music.example/new/index.html", imageUri: String = ""): Notification {
        // Only an exact empty string, the default, selects the plain variant; any other value,
        // even a blank one, triggers a download.
        return if (imageUri == "") {
            buildSimpleNotification(title, body, sharedLink)
        } else {
            buildImageNotification(title, body, sharedLink, imageUri)
        }
    }

    private fun buildSimpleNotification(title: String, body: String, sharedLink: String): Notification {
        val contentIntent = createContentIntent(sharedLink)

        return NotificationCompat.Builder(context, "FCM")
            .setSmallIcon(R.drawable.headzayac)
            .setLargeIcon(largeIcon)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(contentIntent)
            .build()
    }

    @Throws(IOException::class)
    private fun buildImageNotification(title: String, body: String, sharedLink: String, imageUri: String): Notification {
        // Picasso's get() loads on the calling thread and blocks it, so build must run off the
        // main thread; a failed load throws IOException, which build passes on.
        val largeBm: Bitmap = Picasso.get()
            .load(imageUri)
            .get()

        val contentIntent = createContentIntent(sharedLink)

        // The same chain as the plain builder plus the setStyle step with the loaded bitmap.
        return NotificationCompat.Builder(context, "FCM")
            .setSmallIcon(R.drawable.headzayac)
            .setLargeIcon(largeIcon)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(contentIntent)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(largeBm))
            .build()
    }

    private fun createContentIntent(sharedLink: String): PendingIntent {
        val targetPackage = appFromContext(context).packageName
        val startIntent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK replaces any existing task with a fresh
            // MainActivity.
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            `package` = targetPackage
            putExtra(
                "com.app.EXTRA_START_ID",
                105
            )
            putExtra("com.app.EXTRA_SHARED_LINK", sharedLink)
        }
        return PendingIntent.getActivity(
            context,
            sharedLink.hashCode(),
            startIntent,
            ToolUtils.withImmutableFlag(PendingIntent.FLAG_ONE_SHOT)
        )
    }

}
