/*
 * Contract for attaching a MediaSessionCompat and registering a no-argument Kotlin callback that
 * observes state.
 */
package app.ad.presenter;

import android.support.v4.media.session.MediaSessionCompat;

public interface MediaSessionHost {
    void attachSession(MediaSessionCompat mediaSessionCompat);

    void observeState(kotlin.jvm.functions.Function0<kotlin.Unit> callback);
}
