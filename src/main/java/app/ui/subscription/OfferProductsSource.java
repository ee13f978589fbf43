/*
 * Supplies the array of subscription items that the unsubscribe screen lists.
 */
package app.ui.subscription;

public interface OfferProductsSource {
  SubscriptionListItem[] getProducts();
}
