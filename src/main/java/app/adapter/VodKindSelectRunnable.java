package app.adapter;

import android.view.ViewGroup;

/**
 * Posted after a data change to select the item at position (0 unless setKinds names another).
 */
public final class VodKindSelectRunnable implements Runnable {

    public final VodKindAdapter owner;
    public final int position;

    public VodKindSelectRunnable(VodKindAdapter adapter) {
        this(adapter, 0);
    }

    public VodKindSelectRunnable(VodKindAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        // Set even when the list is empty, so selectedIndex may point at no item.
        this.owner.selectedIndex = this.position;
        if (this.owner.itemCount > 0) {
            // descendants are blocked from focus, so only mark the selection
            if (this.owner.parentView.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                this.owner.applySelectedFocus();
            } else {
                this.owner.selectPosition(this.position);
            }
        }
    }
}
