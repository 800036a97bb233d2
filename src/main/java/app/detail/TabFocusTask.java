/*
 * Runnable that reopens the tab row of a FavoriteHistoryFragment to focus and draws the selected
 * tab as selected, with white title text.
 */
package app.detail;

import android.graphics.Color;
import android.view.ViewGroup;

import app.vod.TabAdapter;

public final class TabFocusTask implements Runnable {
    public final FavoriteHistoryFragment.FocusHolder owner;

    @Override
    public final void run() {
        this.owner.host.tabRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        TabAdapter adapter = this.owner.host.tabAdapter;
        TabAdapter.TabHolder holder = (TabAdapter.TabHolder) adapter.recyclerView.findViewHolderForAdapterPosition(adapter.selectedIndex);
        // No holder is returned when the selected position has no bound view, and then nothing is
        // highlighted.
        if (holder != null) {
            holder.title.setTextColor(Color.WHITE);
            holder.setSelectedState(true);
        }
    }

    public TabFocusTask(FavoriteHistoryFragment.FocusHolder owner) {
        this.owner = owner;
    }
}
