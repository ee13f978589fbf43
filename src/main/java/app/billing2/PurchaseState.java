package app.billing2;

/**
 * Enumeration of all possible purchase states.
 */
public enum PurchaseState {
    /**
     * Purchase state indicating that SKU is unpurchased by user and can processed
     * by billing workflow to start unlocking (payment want).
     */
    STATE_UNPURCHASED,

    /**
     * Purchase state indicating that SKU purchasing is started
     * and pending for result.
     */
    STATE_PENDING,

    /**
     * Purchase state indicating that SKU is purchased successfully
     * and fully unlocked.
     */
    STATE_PURCHASED,

    /**
     * Purchase state indicating that SKU purchasing is canceled.
     * SKU can processed by billing workflow to (restart) start unlocking (payment want).
     */
    STATE_CANCELED,

    /**
     * Purchase state indicating that processing is finished with error.
     * SKU can processed by billing workflow to (restart) start unlocking (payment want).
     */
    STATE_ERROR,

    /**
     * Purchase state indicating that Market Billing Service is not available of is error state.
     */
    STATE_MARKET_CONNECTION_ERROR
}
