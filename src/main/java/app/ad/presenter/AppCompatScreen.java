/*
 * Screen contract with a lifecycle, its AppCompatActivity and a close action.
 */
package app.ad.presenter;

import androidx.appcompat.app.AppCompatActivity;

public interface AppCompatScreen extends androidx.lifecycle.LifecycleOwner {
    AppCompatActivity getAppCompatActivity();

    void close();
}
