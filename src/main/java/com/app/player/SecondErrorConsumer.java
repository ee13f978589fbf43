/*
 * Consumer that casts each received value to Throwable and passes it, with the presenter, to
 * PlayerPresenter.handleFavoriteError.
 */
package com.app.player;

public final class SecondErrorConsumer implements io.reactivex.functions.Consumer {
   public SecondErrorConsumer(PlayerPresenter player) {
      this.player = player;
   }

   @Override
   public final void accept(Object o) {
      PlayerPresenter.handleFavoriteError(this.player, (Throwable) o);
   }

   public final PlayerPresenter player;
}
