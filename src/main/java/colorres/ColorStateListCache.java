/*
 * Resolves ColorStateList resources by id. On API levels below 23 it tries its own cache first,
 * then inflates the XML with the context's theme, then falls back to ContextCompat. Cached lists
 * are grouped per Context in a WeakHashMap of SparseArrays keyed by id. Each entry is stamped with
 * the Configuration in effect when it was stored, and all map access happens under cacheLock. A
 * per-thread TypedValue is reused to spot plain color values, which have no XML. Drawables go
 * straight to ResourceManagerInternal.
 */
package colorres;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorStateListCache {
    /**
     * One TypedValue per thread, so isColorResource can reuse it without locking or allocating on
     * each call.
     */
    private static final ThreadLocal<TypedValue> typedValueHolder;
    /**
     * Weak keys let a Context be collected once nothing else holds it, and its cached lists go
     * with it.
     */
    private static final WeakHashMap<Context, SparseArray<CacheEntry>> cacheByContext;
    /**
     * Guards cacheByContext and the SparseArrays inside it, since neither is thread-safe.
     */
    private static final Object cacheLock;

    private static void addToCache(final Context context, final int n, final ColorStateList list) {
        synchronized (ColorStateListCache.cacheLock) {
            final WeakHashMap<Context, SparseArray<CacheEntry>> cacheByContext = ColorStateListCache.cacheByContext;
            SparseArray<ColorStateListCache.CacheEntry> value;
            if ((value = cacheByContext.get(context)) == null) {
                value = new SparseArray<ColorStateListCache.CacheEntry>();
                cacheByContext.put(context, value);
            }
            // append stores the list under id n and replaces any earlier entry; the saved
            // configuration lets later lookups detect a change.
            value.append(n, new ColorStateListCache.CacheEntry(list, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getFromCache(final Context context, final int n) {
        synchronized (ColorStateListCache.cacheLock) {
            final SparseArray<CacheEntry> sparseArray = ColorStateListCache.cacheByContext.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                final ColorStateListCache.CacheEntry cacheEntry = sparseArray.get(n);
                if (cacheEntry != null) {
                    // After a configuration change, such as a rotation, the entry is stale: it is
                    // removed and null is returned, so the caller inflates the list again.
                    if (cacheEntry.configuration.equals(context.getResources().getConfiguration())) {
                        return cacheEntry.colorStateList;
                    }
                    sparseArray.remove(n);
                }
            }
            return null;
        }
    }

    public static ColorStateList loadColorStateList(final Context context, final int n) {
        // From API 23 the framework resolves theme-aware color state lists itself, so the cache is
        // bypassed.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(n);
        }
        final ColorStateList fromCache = getFromCache(context, n);
        if (fromCache != null) {
            return fromCache;
        }
        // Null means a plain color or an XML parse failure; neither result is cached, and
        // ContextCompat resolves it.
        final ColorStateList inflateColorStateList = inflateColorStateList(context, n);
        if (inflateColorStateList != null) {
            addToCache(context, n, inflateColorStateList);
            return inflateColorStateList;
        }
        return ContextCompat.getColorStateList(context, n);
    }

    public static Drawable loadDrawable(final Context context, final int n) {
        return ResourceManagerInternal.get().getDrawable(context, n);
    }

    private static TypedValue getTypedValue() {
        final ThreadLocal<TypedValue> typedValueHolder = ColorStateListCache.typedValueHolder;
        TypedValue typedValue;
        if ((typedValue = typedValueHolder.get()) == null) {
            typedValue = new TypedValue();
            typedValueHolder.set(typedValue);
        }
        return typedValue;
    }

    private static ColorStateList inflateColorStateList(final Context context, final int n) {
        if (isColorResource(context, n)) {
            return null;
        }
        final Resources resources = context.getResources();
        final XmlResourceParser xml = resources.getXml(n);
        try {
            return ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
        }
        catch (Exception ex) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", ex);
            return null;
        }
        finally {
            xml.close();
        }
    }

    // Types 28..31 are the color int value types, which have no XML to inflate
    private static boolean isColorResource(final Context context, final int n) {
        final Resources resources = context.getResources();
        final TypedValue typedValue = getTypedValue();
        // Passing true follows references, so an id that points at another resource reports the
        // final value's type.
        resources.getValue(n, typedValue, true);
        final int type = typedValue.type;
        return type >= 28 && type <= 31;
    }

    static {
        typedValueHolder = new ThreadLocal<TypedValue>();
        cacheByContext = new WeakHashMap<Context, SparseArray<CacheEntry>>(0);
        cacheLock = new Object();
    }

    /**
     * Pairs a cached list with the Configuration it was built under, for the staleness check in
     * getFromCache.
     */
    private static class CacheEntry
    {
        final ColorStateList colorStateList;
        final Configuration configuration;

        CacheEntry(final ColorStateList colorStateList, final Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
