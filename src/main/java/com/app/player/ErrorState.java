package com.app.player;

/**
 * Data-free singleton player state; the private constructor leaves INSTANCE as the only one.
 */
public final class ErrorState extends PlayerState {
   public static final ErrorState INSTANCE = new ErrorState();

   private ErrorState() {
      super(null);
   }
}
