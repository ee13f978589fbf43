/*
 * Wraps a ClickAction in a Runnable that passes it to
 * SkipContinuationDelayed.runContinuationDelayed each time it is run.
 */
package com.app.data;

import action.ClickAction;

public final class MusicServiceTaskB implements Runnable {

    public final ClickAction callback;

    public MusicServiceTaskB(ClickAction callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SkipContinuationDelayed.runContinuationDelayed(this.callback);
    }
}
