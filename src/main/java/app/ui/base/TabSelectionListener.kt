/*
 * Forwards tab selections, but not unselect or reselect events, to the Callback set through
 * setListener; while none is set, selections are ignored.
 */
package app.ui.base

import com.google.android.material.tabs.TabLayout

class TabSelectionListener : TabLayout.OnTabSelectedListener {

    interface Callback {

        fun onTabChosen()
    }

    private var listener: Callback? = null

    override fun onTabSelected(tab: TabLayout.Tab) {
        listener?.onTabChosen()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    fun setListener(listener: Callback?) {
        this.listener = listener
    }
}
