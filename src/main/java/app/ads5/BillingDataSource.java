package app.ads5;

import android.app.Activity;

import app.ads12.DetachableBannerView;
import app.ads2.ViewController;

import java.util.List;

import wk.n_2;

/**
 * Source of banner and billing data; every call except close needs the current Activity.
 */
public interface BillingDataSource {
    void close();

    n_2<DetachableBannerView> loadStatus(Activity activity);

    kotlinx.coroutines.flow.e_2<List<ViewController>> observeItems(Activity activity);

    void restorePurchases(Activity activity);

    void startPurchase(Activity activity);
}
