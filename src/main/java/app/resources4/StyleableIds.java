/*
 * Holds integer constants and fixed arrays of attribute resource ids. The arrays are public final,
 * so their references cannot change, but any caller can overwrite their elements.
 */
package app.resources4;

/**
 * Public class for styleable IDs.
 */
public final class StyleableIds {
    /**
     * The mode values are 0 to 2. The flag values below reuse 0 and 1, so a mode and a flag can be
     * equal as ints.
     */
    public static final int modeZero = 0;  // 0x00000000
    public static final int modeOne = 1;  // 0x00000001
    public static final int modeTwo = 2;  // 0x00000002

    public static final int flagOff = 0;  // 0x00000000
    public static final int flagOn = 1;  // 0x00000001

    // attribute resource ids
    public static final int[] attrSetA =
            {16843173, 16843551, 16844359, 2130968630, 2130969337};
    /**
     * Seven consecutive ascending ids.
     */
    public static final int[] attrSetB =
            {2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154};
    public static final int[] attrSetC =
            {16844082, 16844083, 16844095, 16844143, 16844144, 2130969146, 2130969155,
                    2130969156, 2130969157, 2130970040};
    public static final int[] attrSetD =
            {16842755, 16842960, 16842961};
    /**
     * Same as attrSetD with its middle entry left out.
     */
    public static final int[] attrSetH =
            {16842755, 16842961};
    public static final int[] attrSetK =
            {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                    16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrSetL =
            {16843173, 16844052};
}
