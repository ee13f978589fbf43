package app.time;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for parsing and formatting time durations.
 * Supports ISO 8601 duration parsing, colon-based durations (MM:SS/HH:MM:SS),
 * and formatting of seconds as MM:SS or H:MM:SS.
 */
public class DurationParser {
    /**
     * Group 1 is the overall sign, groups 2 to 5 the date parts, group 6 the whole T section,
     * groups 7 to 9 the time parts and group 10 the fractional seconds. Matching ignores case.
     */
    private static final Pattern isoPattern = Pattern.compile(
            "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?(T(?:([-+]?[0-9]+)H)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?",
            Pattern.CASE_INSENSITIVE);

    public static ParsedDuration parse(String text) throws IllegalArgumentException {
        Matcher matcher = isoPattern.matcher(text);
        // A bare T with no time parts still matches, as in P1DT, so it is rejected here.
        if (!matcher.matches() || "T".equals(matcher.group(6))) {
            throw new IllegalArgumentException(text + " is not a ISO 8601 duration format");
        }

        // Only the leading sign sets negative; a sign on a single part stays in that part's
        // integer.
        boolean isNegative = "-".equals(matcher.group(1));
        String yearStr = matcher.group(2);
        String monthStr = matcher.group(3);
        String weekStr = matcher.group(4);
        String dayStr = matcher.group(5);
        String hourStr = matcher.group(7);
        String minuteStr = matcher.group(8);
        String secondStr = matcher.group(9);

        // P alone matches with every part absent, so it is rejected. P1W gives weeks 1 and leaves
        // the other parts null.
        if (yearStr == null && monthStr == null && weekStr == null && dayStr == null &&
                hourStr == null && minuteStr == null && secondStr == null) {
            throw new IllegalArgumentException(text + " is not a ISO 8601 duration format");
        }

        // Fractional seconds in group 10 are not passed to the builder, so PT1.5S yields seconds
        // 1.
        return new ParsedDuration.Builder()
                .setNegative(isNegative)
                .setYears(parseIntOrNull(yearStr))
                .setMonths(parseIntOrNull(monthStr))
                .setWeeks(parseIntOrNull(weekStr))
                .setDays(parseIntOrNull(dayStr))
                .setHours(parseIntOrNull(hourStr))
                .setMinutes(parseIntOrNull(minuteStr))
                .setSeconds(parseIntOrNull(secondStr))
                .build();
    }

    /**
     * Zero or negative input gives 0. Division truncates, so 1999 gives 1.
     */
    public static long millisToSeconds(long millis) {
        long totalSeconds = 0;
        if (millis > 0) {
            totalSeconds = millis / 1000L;
        }
        return totalSeconds;
    }

    /**
     * Parses an integer from a string or returns null if parsing fails.
     *
     * @param str The string to parse.
     * @return An Integer or null.
     */
    private static Integer parseIntOrNull(String str) {
        // A value too large for an int, such as 3000000000, comes back null and the part reads as
        // absent.
        if (str == null || str.length() == 0) return null;

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a time string in colon-separated format (MM:SS or HH:MM:SS)
     * and converts it to total seconds.
     * Parsing stops at the first part, from the right, that is not a number.
     *
     * @param duration The formatted duration string.
     * @return Total time in seconds of the parts parsed so far, or 0 if the string is null.
     */
    public static long parseColonDuration(String duration) {
        long totalSeconds = 0L;

        if (duration != null) {
            String[] parts = duration.split(":");
            long unit = 1L;
            try {
                // Parts are read right to left, each worth 60 times the one after it: 1:02:03
                // gives 3 + 120 + 3600 = 3723. If a part fails to parse, the sum so far is
                // returned, so x:10 gives 10.
                for (int i = parts.length - 1; i >= 0; --i) {
                    long part = Long.parseLong(parts[i]);
                    Long.signum(part);

                    totalSeconds = part * unit + totalSeconds;
                    unit *= 60L;
                }
            } catch (Exception ignored) {
            }
        }
        return totalSeconds;
    }

    /**
     * Formats a duration in seconds to a time string
     * in MM:SS format, or H:MM:SS when it has hours.
     *
     * @param millis Duration in seconds.
     * @return Formatted duration string.
     */
    public static String formatDuration(long millis) {
        // Zero or negative input gives 00:00, and 59 gives 00:59.
        String formatted = "00:00";
        if (millis > 0) {
            int seconds = (int) (millis % 60L);
            long totalMinutes = millis / 60L;
            int minutes = (int) (totalMinutes % 60L);
            // Hours do not wrap, so 90000 seconds formats as 25:00:00.
            long hours = totalMinutes / 60L;

            formatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            if (hours > 0) {
                formatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
            }
        }
        return formatted;
    }
}
