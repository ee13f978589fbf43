package com.app.player;

/**
 * Data-free singleton player state; only INSTANCE can exist because the constructor is private.
 */
public final class PreparingState extends PlayerState {
   public static final PreparingState INSTANCE = new PreparingState();

   private PreparingState() {
      super(null);
   }
}
