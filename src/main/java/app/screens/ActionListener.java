/*
 * Click listener that also handles dismiss, retry and intents aimed at a PlaylistView.
 */
package app.screens;

import android.content.Intent;
import android.view.View;

public interface ActionListener extends View.OnClickListener{
    void onDismiss();
    void onRetry();

    void handleIntent(PlaylistView hostView, Intent intent);
}
