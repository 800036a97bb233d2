package app.detail;

import android.view.ViewGroup;

import app.vod.TabAdapter;

/**
 * Allows focus back into the tab row and marks the selected tab.
 */
public final class TabFocusTask implements Runnable {
    public final FavoriteHistoryFragment.FocusHolder owner;

    @Override
    public final void run() {
        FavoriteHistoryFragment frg = this.owner.host;
        frg.tabRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        TabAdapter adapter = this.owner.host.tabAdapter;
        // Holder is null when the selected tab is not laid out, and then no styling is applied.
        TabAdapter.TabHolder holder = (TabAdapter.TabHolder) adapter.recyclerView.findViewHolderForAdapterPosition(adapter.selectedIndex);
        if (holder != null) {
            // -1 is the colour int for opaque white.
            int color = -1;
            holder.title.setTextColor(color);
            holder.setSelectedState(true);
        }
    }

    public TabFocusTask(FavoriteHistoryFragment.FocusHolder layer) {
        this.owner = layer;
    }
}
