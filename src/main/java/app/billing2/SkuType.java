package app.billing2;

/**
 * Enumeration of all possible SKU types.
 */
public enum SkuType {
    /**
     * Consumable SKU (one-time purchase) is SKU what can be unlocked more than once
     * needed for unlocking a badge or any other feature in features
     */
    CONSUMABLE,

    /**
     * Subscribable SKU is SKU needed for unlocking a feature for specific period of time.
     */
    SUBSCRIPTION,

    /**
     * Non-consumable SKU is SKU what can be unlocked for only once time
     * needed for unlocking a badge or any other feature in features
     */
    NONCONSUMABLE,

    /**
     * Any type of SKU purchase needed for showing all purchases in UI
     */
    All
}
