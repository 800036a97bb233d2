package listener;

/**
 * Interface definition for a callback to be invoked when a child view of an item is long clicked.
 */
public interface OnItemChildLongClickListener {
    /**
     * The result tells the caller whether the long click was consumed.
     */
    boolean onItemChildLongClick();
}
