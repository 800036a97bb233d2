package app.listener;

/** Focus gained (true) or lost (false) by the item at an adapter position. */
public interface OnCategoryChangeListener {
    /**
     * Called on both gain and loss, so a listener must check hasFocus.
     */
    void onCategoryChanged(int position, boolean hasFocus);
}
