/*
 * Data-free singleton player state; the private constructor leaves INSTANCE as the only one.
 */
package com.app.player;

public final class StoppedState extends PlayerState {
   public static final StoppedState INSTANCE = new StoppedState();

   private StoppedState() {
      super(null);
   }
}
