/*
 * Click listener that pairs a Kotlin one-argument function with a PhoneCodeViewHolder. Each click
 * passes both, along with the clicked view, to PhoneCodeViewHolder.bindItemClick. Both references
 * are fixed at construction.
 */
package app.phone;

import android.view.View;

public final class ProfileClickListener implements View.OnClickListener {
  public final kotlin.jvm.functions.Function1 onItemClicked;
  public final PhoneCodeAdapter.PhoneCodeViewHolder viewHolder;

  public ProfileClickListener(kotlin.jvm.functions.Function1 onItemClicked, PhoneCodeAdapter.PhoneCodeViewHolder viewHolder) {
    this.onItemClicked = onItemClicked;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onClick(View view) {
    PhoneCodeAdapter.PhoneCodeViewHolder.bindItemClick(this.onItemClicked, this.viewHolder, view);
  }
}
