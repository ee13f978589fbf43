/*
 * Forwards a click to SolnotoListFragment.onAddButtonClick, passing the fragment captured at
 * construction and the clicked view.
 */
package app.bundle;

import android.view.View;

import com.app.ui.fragments.SolnotoListFragment;

public final class AddClickListener implements View.OnClickListener {
    public final SolnotoListFragment fragment;

    public AddClickListener(SolnotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SolnotoListFragment.onAddButtonClick(this.fragment, view);
    }
}
