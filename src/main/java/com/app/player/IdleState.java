package com.app.player;

/**
 * Data-free singleton player state; the private constructor leaves INSTANCE as the only one.
 */
public final class IdleState extends PlayerState {
   public static final IdleState INSTANCE = new IdleState();

   private IdleState() {
      super(null);
   }
}
