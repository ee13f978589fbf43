/*
 * Builds the side menu entirely in code at construction time: nine items in MenuItemsId order, a
 * MenuAdapter that also receives the login actions, the session controller and a badge view for
 * the settings row, and a RecyclerView added to the DrawerLayout. Ids and adapter positions differ
 * by one, so setSelectedItem converts with MenuItemsId.toPosition, while taps pass the raw adapter
 * position to onItemClick. Each time the drawer opens, the session and the login row are
 * refreshed. Callers can add their own drawer listeners next to the internal one.
 */
package drawer

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.LoginRowViewHolder
import navmenu.MenuAdapter
import navmenu.MenuItem
import playback.session.SessionController
import solnoto.net.huawei.R

/**
 * The main screen's side menu: puts the menu list into the drawer layout as its start drawer,
 * reports taps by adapter position (see MenuItemsId.fromPosition), keeps the highlighted item and
 * the login row up to date, and opens/closes the drawer.
 */
class NavigationViewController(
        activity: Activity,
        private val drawerLayout: DrawerLayout,
        onItemClick: (Int) -> Unit,
        loginActions: LoginRowViewHolder.LoginActions,
        private val sessionController: SessionController
) {
    /**
     * The badge is created hidden and handed to the adapter together with the settings row's
     * position, so showUpgradeBadge only has to change its visibility.
     */
    private val updateBadge: TextView = TextView(activity).apply {
        setText(R.string.hamburger_menu_update_badge)
        setTextColor(Color.WHITE)
        setBackgroundColor(activity.resources.getColor(R.color.primary, activity.theme))
        // This is 4dp converted to pixels, with horizontal padding twice as wide; at density 2.0
        // that gives 8px top and bottom and 16px left and right.
        val padding = (4 * activity.resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        visibility = View.GONE
    }
    private val adapter: MenuAdapter
    /**
     * This listener is registered in init and is never passed out or removed by this class, so it
     * stays on the drawer for as long as the layout keeps it.
     */
    private val refreshOnOpen = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            sessionController.refresh()
            adapter.refreshLoginRow()
        }
    }

    init {
        // The list order is the display order and follows ids 0 to 8, which keeps position = id +
        // 1 for every row below the login row.
        val items = listOf(
                MenuItem(MenuItemsId.HOME, activity.getString(R.string.hamburger_menu_home)),
                MenuItem(MenuItemsId.MY_MUSIC, activity.getString(R.string.hamburger_menu_my_music)),
                MenuItem(MenuItemsId.NEWS, activity.getString(R.string.hamburger_menu_feed)),
                MenuItem(MenuItemsId.HISTORY, activity.getString(R.string.hamburger_menu_listened_to)),
                MenuItem(MenuItemsId.RADIO, activity.getString(R.string.hamburger_menu_fm)),
                MenuItem(MenuItemsId.SUBSCRIPTION, activity.getString(R.string.hamburger_menu_subscription)),
                MenuItem(MenuItemsId.SETTINGS, activity.getString(R.string.hamburger_menu_settings)),
                MenuItem(MenuItemsId.RATE, activity.getString(R.string.hamburger_menu_rate)),
                MenuItem(MenuItemsId.SUPPORT, activity.getString(R.string.hamburger_menu_support))
        )
        // The click listener forwards the adapter position unchanged, so onItemClick receives a
        // position, not an id, and needs MenuItemsId.fromPosition to convert it. The settings
        // row's position passed here is toPosition(6) = 7.
        adapter = MenuAdapter(items, MenuAdapter.OnItemClickListener { position -> onItemClick(position) },
                loginActions, sessionController, MenuItemsId.toPosition(MenuItemsId.SETTINGS), updateBadge)
        val menuList = RecyclerView(activity)
        menuList.layoutManager = LinearLayoutManager(activity)
        menuList.adapter = adapter
        menuList.setBackgroundColor(Color.WHITE)
        // The drawer has a fixed width of 280dp; for example, that is 840px at density 3.0.
        val width = (280 * activity.resources.displayMetrics.density).toInt()
        // Gravity.START makes the list the start drawer, which openDrawer, closeDrawer and
        // isDrawerOpen address through GravityCompat.START.
        val params = DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START)
        drawerLayout.addView(menuList, params)
        drawerLayout.addDrawerListener(refreshOnOpen)
    }

    /** Highlights the item with this id (MenuItemsId). */
    fun setSelectedItem(itemId: Int) {
        // For example, SETTINGS (6) highlights adapter position 7.
        adapter.setSelectedPosition(MenuItemsId.toPosition(itemId))
    }

    /** Marks the settings row, where the update is, with the "new" badge. */
    fun showUpgradeBadge() {
        updateBadge.visibility = View.VISIBLE
    }

    fun addDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawerLayout.addDrawerListener(listener)
    }

    fun removeDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawerLayout.removeDrawerListener(listener)
    }

    fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun isDrawerOpen(): Boolean = drawerLayout.isDrawerOpen(GravityCompat.START)
}
