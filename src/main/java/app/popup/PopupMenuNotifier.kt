package app.popup

/**
 * Holds the listener of the track menu that is open, so the menu's presenter lets go of the menu
 * when the popup is dismissed or its screen stops.
 */
class PopupMenuNotifier {

    var listener: PopupListener? = null

    interface PopupListener {
        fun onDismissed()

        fun onStopped()
    }
}
