package subscription;

/**
 * What the download service's "reject" result leads to (RejectResultListener): one action for a
 * track that no subscription makes available, another for a track that a subscription would.
 */
public interface SubscriptionType {
    void handle();
}
