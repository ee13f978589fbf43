/*
 * Forwards a click to SolnotoListFragment.onSortButtonClick, passing the fragment captured at
 * construction and the clicked view.
 */
package app.bundle;

import android.view.View;

import com.app.ui.fragments.SolnotoListFragment;

public final class SortClickListener implements View.OnClickListener {
    public final SolnotoListFragment fragment;

    public SortClickListener(SolnotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SolnotoListFragment.onSortButtonClick(this.fragment, view);
    }
}
