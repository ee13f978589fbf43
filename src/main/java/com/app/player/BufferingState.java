package com.app.player;

/**
 * Data-free singleton player state; the private constructor leaves INSTANCE as the only one.
 */
public final class BufferingState extends PlayerState {
   public static final BufferingState INSTANCE = new BufferingState();

   private BufferingState() {
      super(null);
   }
}
