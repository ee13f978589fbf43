/*
 * Wraps a ClickAction in a Runnable that passes it to SkipContinuation.runContinuation each time
 * it runs.
 */
package com.app.data;

import action.ClickAction;

public final class MusicServiceTaskA implements Runnable {
    public final ClickAction callback;

    public MusicServiceTaskA(ClickAction callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SkipContinuation.runContinuation(this.callback);
    }
}
