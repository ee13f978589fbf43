/*
 * Builds the empty-search section by HTML-escaping the raw query and the playlist name and bolding
 * them around the message. For example, query a<b gives "<b>a&lt;b</b> message <b>name</b>".
 */
package app.rx

import android.text.TextUtils
import app.playlistdetail.PlaylistDetailView
import java.util.Locale

fun showMessage(view: PlaylistDetailView, lastSearchQuery: Array<String?>, message: String) {
    showFormattedMessage(view, lastSearchQuery, message)
}

private fun showFormattedMessage(view: PlaylistDetailView, lastSearchQuery: Array<String?>, message: String) {
    view.addSection(
        String.format(
            Locale.getDefault(),
            "<b>%s</b> %s <b>%s</b>",
            htmlText(lastSearchQuery[0]),
            message,
            htmlText(view.getPlaylistInfo().getName())
        )
    )
}

private fun htmlText(value: Any?): String? {
    return value?.let { TextUtils.htmlEncode(it.toString()) }
}
