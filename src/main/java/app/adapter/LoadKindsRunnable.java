/*
 * Runs against a MovieAdapter's public fields: clamps its selectedIndex into the item range, then
 * asks it to focus that item unless there are no items or descendant focus is blocked.
 */
package app.adapter;

import android.view.ViewGroup;

import com.rendara.utils.MLog;

import app.detail.StringUtils;

public final class LoadKindsRunnable implements Runnable {


    public final MovieAdapter owner;

    public LoadKindsRunnable(MovieAdapter movieAdapter) {
        this.owner = movieAdapter;
    }

    @Override
    public final void run() {
        MLog.d("f", StringUtils.newBuilder("loadDatas ").append(this.owner.selectedIndex).toString());
        // Clamp the selection into the valid item range
        if (this.owner.selectedIndex < 0) {
            this.owner.selectedIndex = 0;
        } else if (this.owner.selectedIndex >= this.owner.itemCount) {
            // With itemCount 5 and selectedIndex 7 this gives 4; with itemCount 0 it gives -1,
            // which the count check below keeps from being focused.
            this.owner.selectedIndex = this.owner.itemCount - 1;
        }
        // When focus is blocked, the selection is left unapplied.
        if (this.owner.itemCount > 0 && this.owner.parentView.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            this.owner.requestItemFocus(this.owner.selectedIndex);
        }
    }
}
