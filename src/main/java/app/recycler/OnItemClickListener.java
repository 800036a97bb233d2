package app.recycler;

/** Click on the item at an adapter position. */
public interface OnItemClickListener {
    /**
     * The position passed is an adapter index into the list's items.
     */
    void onItemClick(int position);
}
