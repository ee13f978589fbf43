/*
 * Exposes billing purchases, a queue, product specifications and products keyed by id as Kotlin
 * flows that update over time. Single purchases are saved or removed through suspending calls, and
 * startDownload acts on a product id using an Activity.
 */
package app.domain.repository;

import android.app.Activity;

import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.Flow;

import app.billing2.ProductInfo;
import app.billing2.ProductSpecifications;
import app.billing2.PurchaseInfo;

import kotlin.Unit;

public interface Repository {

  boolean isBusy();

  void clearAll();

  void setAutoDownload(boolean enabled);

  Flow<List<PurchaseInfo>> observeItems();

  Flow<List<PurchaseInfo>> observeQueue();

  Flow<ProductSpecifications> observeState();

  Flow<Map<String, ProductInfo>> observeTracks();

  Object removeItem(PurchaseInfo item, Continuation<? super Unit> continuation);

  Object saveItem(PurchaseInfo item, Continuation<? super Unit> continuation);

  void startDownload(Activity activity, String productId);
}
