/*
 * Click listener that keeps a context and passes it, with the clicked view, to the static
 * ConnectionProblemTryOfflineView.openMain.
 */
package com.app.custom;

import android.content.Context;
import android.view.View;

public final class OfflineRetryClickListener
  implements View.OnClickListener {
  public final Context context;

  public OfflineRetryClickListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onClick(View it) {
    ConnectionProblemTryOfflineView.openMain(context, it);
  }
}
