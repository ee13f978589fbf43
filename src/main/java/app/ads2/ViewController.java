/*
 * Creates an Android View from a Context, attaches and detaches views, then releases.
 */
package app.ads2;

import android.content.Context;
import android.view.View;

public interface ViewController {

    View createView(Context context);

    void attachView(View view);

    void detachView(View view);

    void release();
}
