package app.chars;

/** Characters of an array, read by index. */
public interface CharArraySource {
    /**
     * Same shape as CharSource, but the two interfaces are not related.
     */
    char charAt(int index);
}
