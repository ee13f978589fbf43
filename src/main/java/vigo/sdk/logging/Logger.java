/*
 * Sends every SDK log call to android.util.Log. The many public methods differ only in name and
 * priority (debug, info, warn or error), and all of them go through write. write formats the
 * message only when it has arguments and contains a '%'. When the last argument is a Throwable,
 * write appends its stack trace.
 */
package vigo.sdk.logging;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The quality SDK's log: every call takes a tag and a message; a message with arguments is a
 * String.format pattern, and a Throwable given as the last argument is logged with its stack trace.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void d(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void logFormat(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void logWarning(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void logError(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void logException(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void severe(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    private static void write(int priority, String tag, String message, Object... args) {
        Throwable throwable = null;
        // Only the last argument is checked for a Throwable, and it stays in args, so a pattern
        // can still print it with %s.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
        }
        // String.valueOf turns a null message into "null" instead of throwing.
        String text = String.valueOf(message);
        // Without a '%' there is no formatting, so error(tag, "failed", e) logs "failed" followed
        // by the stack trace.
        if (args != null && args.length > 0 && text.indexOf('%') >= 0) {
            try {
                // Locale.US keeps numbers formatted the same whatever the device locale is.
                text = String.format(Locale.US, text, args);
            } catch (IllegalFormatException ignored) {
                // An unmatched pattern is logged as written.
            }
        }
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        // Log.println takes the priority as an argument, so this one call serves every level.
        Log.println(priority, tag, text);
    }
}
