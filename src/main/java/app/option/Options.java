/*
 * Maps options to chosen values and serves as a cache key. It contributes each entry to a digest
 * through the option's own updater. Lookups fall back to an option's default when no value was
 * put. Equality and hash come from the underlying map, so two instances holding the same
 * option-value pairs match.
 */
package app.option;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Iterates the entries in the map's own index order, so the digest follows that order.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            Option.Updater<Object> updater = (Option.Updater<Object>) key.updater;
            // The key bytes are computed once and cached on the option.
            if (key.cachedKeyBytes == null) {
                key.cachedKeyBytes = key.key.getBytes(Key.CHARSET);
            }
            updater.update(key.cachedKeyBytes, value, messageDigest);
        }
    }

    public <T> T getValue(Option<T> option) {
        // containsKey is checked first, so a value explicitly stored as null returns null instead
        // of the option's default.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

    public void putAll(Options options) {
        // The cast selects the SimpleArrayMap overload of putAll. Entries from the other instance
        // overwrite entries with the same key.
        values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
    }
}
