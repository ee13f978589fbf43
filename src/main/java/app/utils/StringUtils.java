package app.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for a string of length 0.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
