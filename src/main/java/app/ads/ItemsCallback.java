/*
 * Callback contract with two methods: one receives a list of view controllers that have been
 * loaded, the other takes no arguments and signals that loading is finished.
 */
package app.ads;

import app.ads2.ViewController;

import java.util.List;

public interface ItemsCallback {

    void onItemsLoaded(List<? extends ViewController> items);

    void onFinished();
}
