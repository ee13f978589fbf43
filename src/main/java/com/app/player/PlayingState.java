package com.app.player;

/**
 * Data-free singleton player state; the private constructor leaves INSTANCE as the only one.
 */
public final class PlayingState extends PlayerState {
   public static final PlayingState INSTANCE = new PlayingState();

   private PlayingState() {
      super(null);
   }
}
