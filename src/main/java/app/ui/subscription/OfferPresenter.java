/*
 * Contract for the offer presenter: attachView binds a view and reads the Intent, and detachView
 * releases the view.
 */
package app.ui.subscription;

import android.content.Intent;

public interface OfferPresenter {
  void showProducts();

  void attachView(OfferView view, Intent intent);

  void openUrl(String token);

  void showError();

  void detachView();
}
