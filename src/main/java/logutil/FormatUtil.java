package logutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of the event log's fields.
 */
public final class FormatUtil {

    private FormatUtil() {
    }

    /**
     * A parameter key as it follows the "param" prefix: its first letter upper-cased
     * ("source" -> "Source", giving "paramSource").
     */
    public static String formatKey(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        return key.substring(0, 1).toUpperCase(Locale.US) + key.substring(1);
    }

    /**
     * A time in milliseconds since the epoch, formatted with the given pattern in the device's
     * time zone.
     */
    public static String formatDate(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timestamp));
    }
}
