/*
 * Glide Key holding option values in an ArrayMap keyed by Option; get falls back to an option's
 * default when no value is set, and set returns this for chaining. Equality and hash come from the
 * map, and updateDiskCacheKey feeds each stored pair through its option's updater into the digest.
 */
package imageload;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    private final androidx.collection.ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap();

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }

    private static <T> void updateDigest(Option<T> option, Object value, MessageDigest messageDigest) {
        // The unchecked cast relies on set having stored a value of the option's type.
        option.update((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only stored entries are fed, in the map's index order; defaults of unset options never
        // reach the digest.
        for (int i = 0; i < values.size(); i++) {
            updateDigest((Option) values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // containsKey is checked first, so an option explicitly set to null returns null rather
        // than its default.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options options) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) options.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }
}
