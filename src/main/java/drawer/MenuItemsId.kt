package drawer

/**
 * Side-menu item ids: 0 home, 1 my music, 2 news, 3 history, 4 radio, 5 subscription,
 * 6 settings, 7 rate the app, 8 support. The adapter shows the login row first, so an item's
 * adapter position is its id + 1.
 */
object MenuItemsId {
    const val HOME = 0
    const val MY_MUSIC = 1
    const val NEWS = 2
    const val HISTORY = 3
    const val RADIO = 4
    const val SUBSCRIPTION = 5
    const val SETTINGS = 6
    const val RATE = 7
    const val SUPPORT = 8

    /** The item id at an adapter position; -1 for the login row. */
    @JvmStatic
    fun fromPosition(position: Int): Int = position - 1

    @JvmStatic
    fun toPosition(id: Int): Int = id + 1
}
