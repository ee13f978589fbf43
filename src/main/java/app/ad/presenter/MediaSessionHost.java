package app.ad.presenter;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Takes a MediaSessionCompat to attach and a callback for state observation.
 */
public interface MediaSessionHost {
    void attachSession(MediaSessionCompat mediaSessionCompat);

    void observeState(km.a_2<yl.u_2> callback);
}
