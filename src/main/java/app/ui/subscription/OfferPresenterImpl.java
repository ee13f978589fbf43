/*
 * Presenter for the offer screen that holds at most one OfferView between attachView and
 * detachView. attachView reads the "extra_open_screen" string from the Intent and picks the first
 * screen to show: the backup offer link, the unsubscribe link plus the product list, or the
 * default products screen. The public show and open methods check the view for null first, so
 * calls made after detachView do nothing.
 */
package app.ui.subscription;

import android.content.Intent;
import android.net.Uri;

import app.resources2.OfferInfo;

public class OfferPresenterImpl implements OfferPresenter {
  private final OfferProductsSource productsSource;
  private final String intentAction;
  private final String fallbackUrl;
  private final OfferInfo unsubscribeLink;
  private final OfferInfo backupOfferLink;
  /**
   * Set by attachView and cleared by detachView; null means no screen is attached.
   */
  private OfferView view;

  public OfferPresenterImpl(OfferProductsSource productsSource,
                            String intentAction,
                            String fallbackUrl,
                            OfferInfo unsubscribeLink,
                            OfferInfo backupOfferLink) {
    this.productsSource = productsSource;
    this.intentAction = intentAction;
    this.fallbackUrl = fallbackUrl;
    this.unsubscribeLink = unsubscribeLink;
    this.backupOfferLink = backupOfferLink;
  }

  private void showBackupOffer() {
    if (this.view != null) {
      this.view.showBackupOfferLink(this.backupOfferLink);
    }
  }

  private void showUnsubscribe() {
    if (this.view != null) {
      this.view.showUnsubscribeLink(this.unsubscribeLink);
      this.view.showProducts(productsSource.getProducts());
    }
  }

  @Override
  public void detachView() {
    this.view = null;
  }

  @Override
  public void attachView(OfferView view, Intent intent) {
    this.view = view;
    String openScreen = intent.getStringExtra("extra_open_screen");
    if (openScreen != null) {
      // Any value other than the two known ones, for example an empty string, falls back to the
      // default products screen, the same as a missing extra.
      switch (openScreen) {
        case "open_backup_offer":
          showBackupOffer();
          break;
        case "open_unsubscribe":
          showUnsubscribe();
          break;
        default:
          this.view.showProducts();
      }
    } else {
      this.view.showProducts();
    }
  }

  @Override
  public void showProducts() {
    if (view != null) {
      view.showProducts();
    }
  }

  @Override
  public void openUrl(String token) {
    if (view != null) {
      String url;
      // With a token the link template is filled in; without one the plain link is used.
      if (!token.isEmpty()) {
        // fallbackUrl is used as a format template: the token fills its first placeholder and the
        // fixed host string fills the second. A null token throws at the isEmpty check above.
        url = String.format(fallbackUrl, token, "example.musicapp.huawei");
      } else {
        url = this.intentAction;
      }
      view.openUri(Uri.parse(url));
    }
  }

  @Override
  public void showError() {
    if (this.view != null) {
      this.view.showError();
    }
  }
}
