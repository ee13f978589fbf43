package timeformat;

import java.util.Locale;

/**
 * Formats seconds as m:ss, or h:mm:ss from one hour on.
 */
public class TimeFormatter {

    public CharSequence format(int seconds) {
        int total = Math.max(seconds, 0);
        int hours = total / 3600;
        int minutes = total % 3600 / 60;
        int secs = total % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
