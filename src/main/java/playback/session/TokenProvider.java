package playback.session;

/**
 * Single-method interface that gives access to a io.reactivex.Completable session store.
 */
public interface TokenProvider {

   io.reactivex.Completable getSessionStore();
}
