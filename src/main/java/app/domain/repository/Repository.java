package app.domain.repository;

import android.app.Activity;

import cm.d_2;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.e_2;

import app.billing2.ProductInfo2;
import app.billing2.ProductSpecifications;
import app.billing2.PurchaseInfo;

import yl.u_2;

public interface Repository {

  boolean isBusy();

  void clearAll();

  void setAutoDownload(boolean enabled);

  e_2<List<PurchaseInfo>> observeItems();

  e_2<List<PurchaseInfo>> observeQueue();

  e_2<ProductSpecifications> observeState();

  e_2<Map<String, ProductInfo2>> observeTracks();

  Object removeItem(PurchaseInfo item, d_2<? super u_2> continuation);

  Object saveItem(PurchaseInfo item, d_2<? super u_2> continuation);

  void startDownload(Activity activity, String productId);
}
