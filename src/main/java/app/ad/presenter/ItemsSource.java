/*
 * Source of ViewController item lists, delivered through an RxJava Observable.
 */
package app.ad.presenter;

import app.ads2.ViewController;

import java.util.List;

public interface ItemsSource {
    io.reactivex.Observable<List<ViewController>> getItems();
}
