/*
 * Names a typed setting by a non-empty string key and pairs it with a default value. It also holds
 * an updater that writes the setting into a message digest. Equality and hash use only the key.
 * Two options with the same key but different defaults or updaters are therefore interchangeable
 * as map keys. The key's bytes are cached lazily by the code that builds digests.
 */
package app.option;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    public static final Updater<Object> NO_OP_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    public final T value;
    public final String key;
    /**
     * Null until first needed for a digest, then filled once. Being volatile, it lets other
     * threads see the filled array.
     */
    public volatile byte[] cachedKeyBytes;
    public final Updater<T> updater;

    public Option(String key, T defaultValue, Updater<T> updater) {
        // Rejects both null and "", so equals and hashCode can dereference key without a check.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = defaultValue;
        this.updater = updater;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    public static <T> Option<T> create(String key, T defaultValue) {
        // The shared no-op updater is cast to this option's type. Such options add nothing to a
        // digest.
        return new Option<>(key, defaultValue, (Updater<T>) NO_OP_UPDATER);
    }

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
