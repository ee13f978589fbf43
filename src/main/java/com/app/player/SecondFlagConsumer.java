/*
 * Consumer that casts each received value to Boolean and passes it, with the presenter, to
 * PlayerPresenter.handleFavoriteResult.
 */
package com.app.player;

public final class SecondFlagConsumer implements io.reactivex.functions.Consumer {
   public SecondFlagConsumer(PlayerPresenter player) {
      this.player = player;
   }

   @Override
   public final void accept(Object o) {
      PlayerPresenter.handleFavoriteResult(this.player, (Boolean) o);
   }

   public final PlayerPresenter player;
}
