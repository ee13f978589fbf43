package app.billing2;

/**
 * Enumeration of all possible SKU sources.
 */
public enum SkuSource {
    /**
     * SKU source from Google Play.
     */
    SKU_SOURCE_GOOGLE,

    /**
     * A source of its own, separate from the Google Play and Huawei store sources.
     */
    SKU_SOURCE_SOLNOTO,

    /**
     * SKU source from Huawei AppGallery
     */
    SKU_SOURCE_HUAWEI,

    /**
     * All sources, so all values of {@link SkuSource}
     */
    SKU_SOURCE_ALL
}
