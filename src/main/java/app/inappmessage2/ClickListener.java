/*
 * Passes a click on a message action view to InAppMessageView.onActionClickWrapper, together with
 * the message view and MessageAction captured when the listener was built.
 */
package app.inappmessage2;

import android.view.View;

import app.inappmessage.MessageAction;

public final class ClickListener implements View.OnClickListener {
    public final InAppMessageView messageView;

    public final MessageAction action;

    public ClickListener(InAppMessageView messageView, MessageAction action) {
        this.messageView = messageView;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        InAppMessageView.onActionClickWrapper(this.messageView, this.action, view);
    }
}
