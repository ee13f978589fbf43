/*
 * Activity-keyed contract that mixes two async styles: load status comes as an RxJava Observable,
 * item lists come as a coroutine Flow, and purchase, restore and close return nothing.
 */
package app.ads5;

import android.app.Activity;

import app.ads12.DetachableBannerView;
import app.ads2.ViewController;

import java.util.List;

import io.reactivex.Observable;

public interface BillingDataSource {
    void close();

    Observable<DetachableBannerView> loadStatus(Activity activity);

    kotlinx.coroutines.flow.Flow<List<ViewController>> observeItems(Activity activity);

    void restorePurchases(Activity activity);

    void startPurchase(Activity activity);
}
