/*
 * Sends every call to android.util.Log at one of five levels (d, v, i, w or e), chosen only by
 * which method is called. Each method first resolves its tag through tag() and its message through
 * text(), so neither reaches Log as null. Many methods are exact synonyms, so picking one over
 * another changes nothing in the output.
 */
package app.resources;

import android.util.Log;

/**
 * Static logging helpers over android.util.Log. The tag may be a String, a Class, or any object,
 * whose class's simple name is then used.
 */
public final class Logger {

    /**
     * Used as the tag whenever the tag argument is null.
     */
    private static final String DEFAULT_TAG = "Logger";

    /**
     * Private and empty, so the class is never instantiated and only its static methods are used.
     */
    private Logger() {
    }

    /**
     * The order of checks is null, String, Class, then any other object. Without the Class check,
     * passing SomeType.class would log under the tag "Class", because getClass() of a Class object
     * is Class itself.
     */
    private static String tag(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    /**
     * Replaces a null message with the literal text "null", so the Log call always gets a string.
     */
    private static String text(String message) {
        return message == null ? "null" : message;
    }

    /**
     * Logs at debug level, the same as d(tag, message) and debug.
     */
    public static void log(Object tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void d(Object tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void d(Object tag, String message, Throwable throwable) {
        Log.d(tag(tag), text(message), throwable);
    }

    public static void debug(Object tag, String message) {
        Log.d(tag(tag), text(message));
    }

    /**
     * The only method here that logs at verbose level.
     */
    public static void trace(Object tag, String message) {
        Log.v(tag(tag), text(message));
    }

    /**
     * info, logInfo, logMessage and logEvent all log at info level with identical arguments.
     */
    public static void info(Object tag, String message) {
        Log.i(tag(tag), text(message));
    }

    public static void logInfo(Object tag, String message) {
        Log.i(tag(tag), text(message));
    }

    public static void logMessage(Object tag, String message) {
        Log.i(tag(tag), text(message));
    }

    public static void logEvent(Object tag, String message) {
        Log.i(tag(tag), text(message));
    }

    public static void warning(Object tag, String message) {
        Log.w(tag(tag), text(message));
    }

    public static void warn(Object tag, String message) {
        Log.w(tag(tag), text(message));
    }

    /**
     * Passes only the throwable, with no message text. The error-level variants that take only a
     * throwable use String.valueOf(throwable) as the message instead.
     */
    public static void warn(Object tag, Throwable throwable) {
        Log.w(tag(tag), throwable);
    }

    public static void warn(Object tag, String message, Throwable throwable) {
        Log.w(tag(tag), text(message), throwable);
    }

    public static void logWarning(Object tag, String message) {
        Log.w(tag(tag), text(message));
    }

    public static void logWarning(Object tag, Throwable throwable) {
        Log.w(tag(tag), throwable);
    }

    public static void e(Object tag, String message) {
        Log.e(tag(tag), text(message));
    }

    /**
     * With no message given, the throwable's toString becomes the message, or "null" if the
     * throwable is null. The throwable also goes to Log, which adds its stack trace.
     */
    public static void e(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void error(Object tag, String message) {
        Log.e(tag(tag), text(message));
    }

    public static void error(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void error(Object tag, String message, Throwable throwable) {
        Log.e(tag(tag), text(message), throwable);
    }

    public static void errorWithMessage(Object tag, String message, Throwable throwable) {
        Log.e(tag(tag), text(message), throwable);
    }

    public static void errorWithTag(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void logError(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void logError(Object tag, String message, Throwable throwable) {
        Log.e(tag(tag), text(message), throwable);
    }

    public static void logErrorMessage(Object tag, String message) {
        Log.e(tag(tag), text(message));
    }

    public static void logTaggedError(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void logTaggedException(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void logException(Object tag, String message) {
        Log.e(tag(tag), text(message));
    }

    public static void logException(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void logException(Object tag, String message, Throwable throwable) {
        Log.e(tag(tag), text(message), throwable);
    }

    public static void exception(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void report(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }
}
