package adapters;

import android.view.ViewGroup;

/**
 * Runs after the ContentAdapter's rebind, on its list's queue: the list is laid out again so the new
 * items show at once, and while the grid owns the focus (its root lets descendants have it) the
 * first movie takes it.
 */
public final class ContentRefreshRunnable implements Runnable {
    public final ContentAdapter adapter;

    public ContentRefreshRunnable(ContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Runs only when the adapter has a list.
        if (adapter.recyclerView != null) {
            adapter.recyclerView.requestLayout();
            adapter.recyclerView.invalidate();
            // Assumes the list's parent is a ViewGroup.
            ViewGroup root = (ViewGroup) adapter.recyclerView.getParent();
            // Under any other focusability the focus is left where it is. With count 0,
            // setSelectedPosition does nothing.
            if (root.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                adapter.setSelectedPosition(0);
            }
        }
    }
}
