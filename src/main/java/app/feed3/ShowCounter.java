/*
 * Counter shared across threads: start sets the count once, decrement lowers it under the object
 * lock and logs it, hasRemaining checks that it is above zero, and reset clears both the count and
 * the flag so start works again.
 */
package app.feed3;

import app.resources.Logger;

import kotlin.Unit;

/**
 *  counts the remaining native shows
 */
public final class ShowCounter {

    private boolean initialized;
    private volatile int count;

    public final void decrement() {
        synchronized (this) {
            count--;
            Logger.debug("NativeShowCounter", " count " + count);
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Reads the volatile field without locking; a count pushed below zero also reports false.
     */
    public final boolean hasRemaining() {
        return count > 0;
    }

    public final void reset() {
        synchronized (this) {
            count = 0;
            initialized = false;
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void start(int count) {
        // Later calls do nothing until reset: start(3) then start(5) leaves count at 3, and three
        // decrements bring it to 0.
        if(!initialized) {
            this.count = count;
            initialized = true;
        }
    }
}
