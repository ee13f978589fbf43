/*
 * Click listener that, on each click, passes its Function0 and the clicked view to
 * RetryViewHolder.notifyRetry.
 */
package app.list;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final kotlin.jvm.functions.Function0 presenter;

    public ClickForwarder(kotlin.jvm.functions.Function0 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        RetryViewHolder.notifyRetry(presenter, view);
    }
}
