package app.loading;

/**
 * Write side of the foreground-streaming notice switch (the foreground-mode dialog's presenter
 * turns it off through "don't show again").
 */
public interface Loader {
    void setLoading(boolean loading);
}
