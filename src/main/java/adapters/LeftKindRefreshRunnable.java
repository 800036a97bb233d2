package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs after the LeftKindAdapter's rebind, on its list's queue: the list is laid out again so the new
 * items show at once. The first kind, whose sub-kinds the home loads with the kinds, is the selected
 * one; it takes the focus unless its column is blocked or already holds the focus.
 */
public final class LeftKindRefreshRunnable implements Runnable {
    public final LeftKindAdapter adapter;

    public LeftKindRefreshRunnable(LeftKindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        RecyclerView list = adapter.recyclerView;
        if (list != null) {
            list.requestLayout();
            list.invalidate();
            // Set without notifying, so the row colours change only on the next bind.
            adapter.selected = 0;
            ViewGroup root = (ViewGroup) list.getParent();
            // An item that is not laid out yet gets no focus.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            // The focus is not taken while the column blocks its descendants, or while anything
            // inside it already holds the focus.
            if (holder != null && root.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS && !root.hasFocus()) {
                holder.itemView.requestFocus();
            }
        }
    }
}
