/*
 * View contract driven by OfferPresenterImpl. It has two showProducts overloads, one of them
 * taking an item array, plus methods for showing links, opening a URI and showing an error.
 */
package app.ui.subscription;

import android.net.Uri;

import app.resources2.OfferInfo;

public interface OfferView {
  void showProducts(SubscriptionListItem[] items);

  void showProducts();

  void showBackupOfferLink(OfferInfo backupOfferLink);

  void showUnsubscribeLink(OfferInfo unsubscribeLink);

  void openUri(Uri uri);

  void showError();
}
