/*
 * Selects the first item of a StringKindAdapter when run, since position is always 0 here. With
 * descendant focus blocked it only colors the selected label. Otherwise it highlights the holder
 * directly, or scrolls and retries through a posted StringKindFocusRunnable when the holder is not
 * yet laid out. It writes the adapter's selection fields directly.
 */
package app.adapter;

import android.view.ViewGroup;

public final class StringKindSelectRunnable implements Runnable {

    public final int position;

    public final StringKindAdapter owner;

    public StringKindSelectRunnable(StringKindAdapter adapter) {
        this.owner = adapter;
        this.position = 0;
    }

    @Override
    public final void run() {
        // Set before the count check, so with no items selectedIndex still becomes 0 while nothing
        // is drawn.
        this.owner.selectedIndex = this.position;
        if (this.owner.itemCount > 0) {
            // descendants are blocked from focus, so only mark the selection
            if (this.owner.parentView.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                this.owner.applySelectedFocus();
            } else {
                StringKindAdapter adapter = this.owner;
                int pos = this.position;
                if (pos >= 0 && pos < adapter.itemCount) {
                    StringKindAdapter.StringKindHolder holder = (StringKindAdapter.StringKindHolder) adapter.recyclerView.findViewHolderForAdapterPosition(pos);
                    adapter.selectedHolder = holder;
                    if (holder == null) {
                        // Holder not laid out yet: scroll to it, then highlight once it exists
                        adapter.recyclerView.scrollToPosition(pos);
                        // Posting lets the RecyclerView handle the scroll before the holder is
                        // looked up again.
                        adapter.recyclerView.post(new StringKindFocusRunnable(adapter, pos));
                    } else {
                        adapter.selectedIndex = pos;
                        holder.setHighlighted(true);
                    }
                }
            }
        }
    }
}
