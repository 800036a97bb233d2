package listener;

/**
 * Interface definition for a callback to be invoked when an item is clicked.
 */
public interface OnItemClickListener {
    /**
     * Carries no position or view, so the implementer must know its item itself.
     */
    void onItemClick();
}
