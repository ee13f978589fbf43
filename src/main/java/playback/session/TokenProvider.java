package playback.session;

/**
 * Single-method interface that gives access to a wk.a_2 session store.
 */
public interface TokenProvider {

   wk.a_2 getSessionStore();
}
