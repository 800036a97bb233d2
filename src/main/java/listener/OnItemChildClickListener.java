package listener;

/**
 * Interface definition for a callback to be invoked when a child view of an item is clicked.
 */
public interface OnItemChildClickListener {
    /**
     * Carries no position or view, so the implementer must know its item itself.
     */
    void onItemChildClick();
}
