/*
 * Runnable that lets the grid of a FavoriteHistoryFragment take focus again and then focuses its
 * first item, at position 0.
 */
package app.detail;

import android.view.ViewGroup;

public final class GridFocusTask implements Runnable {
    public final FavoriteHistoryFragment.FocusHolder owner;

    @Override
    public final void run() {
        this.owner.host.gridRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        this.owner.host.gridAdapter.focusItem(0);
    }

    public GridFocusTask(FavoriteHistoryFragment.FocusHolder owner) {
        this.owner = owner;
    }
}
