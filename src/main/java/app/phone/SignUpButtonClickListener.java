/*
 * Click listener that forwards each click and its view to SelectCountryCodeDialogFragment's static
 * onLabelClick for the fragment it holds.
 */
package app.phone;

import android.view.View;

public final class SignUpButtonClickListener implements View.OnClickListener {
  public final SelectCountryCodeDialogFragment fragment;

  public SignUpButtonClickListener(SelectCountryCodeDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    SelectCountryCodeDialogFragment.onLabelClick(this.fragment, view);
  }
}
