/*
 * Consumer that casts each received value to Throwable and passes it, with the presenter, to
 * PlayerPresenter.handleDontSuggestError.
 */
package com.app.player;

public final class FirstErrorConsumer implements io.reactivex.functions.Consumer {
   public FirstErrorConsumer(PlayerPresenter player) {
      this.player = player;
   }

   @Override
   public final void accept(Object o) {
      PlayerPresenter.handleDontSuggestError(this.player, (Throwable) o);
   }

   public final PlayerPresenter player;
}
