package app.data;

/**
 * Drops what the signed-in user left on the device (person info, tokens), e.g. on logout or
 * before a new anonymous token is fetched.
 */
public interface SyncScheduler {

    void reset();
}
