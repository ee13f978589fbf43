/*
 * Consumer that casts each received value to Boolean and passes it, with the presenter, to
 * PlayerPresenter.handleDontSuggestResult.
 */
package com.app.player;

public final class FirstFlagConsumer implements io.reactivex.functions.Consumer {
   public FirstFlagConsumer(PlayerPresenter player) {
      this.player = player;
   }

   @Override
   public final void accept(Object o) {
      PlayerPresenter.handleDontSuggestResult(this.player, (Boolean) o);
   }

   public final PlayerPresenter player;
}
