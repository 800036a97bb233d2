package listener;

/**
 * Interface definition for a callback to be invoked when an item is long clicked.
 */
public interface OnItemLongClickListener {
    /**
     * Called without any item or position; the returned boolean is the implementation's only
     * output.
     */
    boolean onItemLongClick();
}
