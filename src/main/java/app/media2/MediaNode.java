package app.media2;

import app.ad.instream.InstreamListener;

/**
 * The part of the app graph's holder that hands out the instream ad listener and drops what it
 * cached from the previous graph.
 */
public interface MediaNode {
    InstreamListener getRepository();

    void clearCache();
}
