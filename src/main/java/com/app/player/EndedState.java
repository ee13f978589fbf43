package com.app.player;

/**
 * Data-free singleton player state; only INSTANCE can exist because the constructor is private.
 */
public final class EndedState extends PlayerState {
   public static final EndedState INSTANCE = new EndedState();

   private EndedState() {
      super(null);
   }
}
