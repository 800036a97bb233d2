package app.lookup;

/** Tables of keys looked up by name. */
public final class KeyTable {
    /**
     * Holder only; it is never instantiated.
     */
    private KeyTable() {
    }

    /** One table: a key's place in it, or -1. */
    public interface Section {
        int indexOf(String key);
    }
}
