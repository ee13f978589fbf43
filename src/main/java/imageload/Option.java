/*
 * Named, typed option key whose identity, equality and hash come from its non-empty string key
 * alone. It carries a default value and an Updater that writes the key bytes and a given value
 * into a MessageDigest. Options stores values against these keys and calls update on each one when
 * building a disk cache key. ofKeyOnly and withDefault use a shared no-op updater, so their
 * options add nothing to the digest.
 */
package imageload;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option<T> {
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    /**
     * Lazily filled cache of the key's bytes; volatile so other threads see the array once
     * written, and a race only encodes the same string twice.
     */
    private volatile byte[] keyBytes;
    private final String key;
    private final T defaultValue;
    private final Updater<T> updater;

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + '\'' + '}';
    }

    public static <T> Option<T> of(String key, T defaultValue, Updater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    private static <T> Updater<T> emptyUpdater() {
        // One no-op instance serves every type, which the unchecked cast allows because the
        // updater never touches the value.
        return (Updater<T>) EMPTY_UPDATER;
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(com.bumptech.glide.load.Key.CHARSET);
        }
        return keyBytes;
    }

    public static <T> Option<T> ofKeyOnly(String key) {
        return new Option<>(key, null, emptyUpdater());
    }

    public static <T> Option<T> withDefault(String key, T defaultValue) {
        return new Option<>(key, defaultValue, emptyUpdater());
    }

    private Option(String key, T defaultValue, Updater<T> updater) {
        // Preconditions rejects a null or empty key here and a null updater below, so every
        // instance has both.
        this.key = Preconditions.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater = Preconditions.checkNotNull(updater);
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            // The default value and updater are not compared, so two options with the same key are
            // equal and share one slot in Options.
            return key.equals(((Option) o).key);
        }
        return false;
    }

    public void update(T value, MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }
}
