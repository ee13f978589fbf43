/*
 * Forwards each click on a menu row's item view to MenuRowViewHolder.onRowClick with the holder it
 * was built for.
 */
package app.menu;

import android.view.View;

public final class MenuRowClickListener implements View.OnClickListener {
    public final MenuRowViewHolder owner;

    public MenuRowClickListener(MenuRowViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MenuRowViewHolder.onRowClick(owner, view);
    }
}
