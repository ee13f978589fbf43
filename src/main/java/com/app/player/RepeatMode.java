/*
 * Repeat modes as three singleton nested classes: all, one and off. Their private constructors
 * keep each INSTANCE unique, so a mode from these classes can be compared by reference.
 */
package com.app.player;

public interface RepeatMode {
    final class RepeatAllMode implements RepeatMode {
        public static final RepeatMode.RepeatAllMode INSTANCE = new RepeatMode.RepeatAllMode();

        private RepeatAllMode() {
        }
    }

    final class RepeatOneMode implements RepeatMode {
        public static final RepeatMode.RepeatOneMode INSTANCE = new RepeatMode.RepeatOneMode();

        private RepeatOneMode() {
        }
    }

    final class RepeatOffMode implements RepeatMode {
        public static final RepeatMode.RepeatOffMode INSTANCE = new RepeatMode.RepeatOffMode();

        private RepeatOffMode() {
        }
    }
}
