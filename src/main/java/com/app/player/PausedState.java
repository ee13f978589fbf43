package com.app.player;

/**
 * Data-free singleton player state; only INSTANCE can exist because the constructor is private.
 */
public final class PausedState extends PlayerState {
   public static final PausedState INSTANCE = new PausedState();

   private PausedState() {
      super(null);
   }
}
