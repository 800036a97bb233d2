package app.chars;

/** Characters read by index. */
public interface CharSource {
    /**
     * Which indexes are valid is up to the implementation; nothing here checks them.
     */
    char charAt(int index);
}
