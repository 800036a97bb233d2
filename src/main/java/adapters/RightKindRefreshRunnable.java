package adapters;

/**
 * Runs after the RightKindAdapter's rebind, on its list's queue: the list is laid out again so the new
 * items show at once. The first sub-kind, whose movies the home loads with the sub-kinds, is the
 * selected one.
 */
public final class RightKindRefreshRunnable implements Runnable {
    public final RightKindAdapter adapter;

    public RightKindRefreshRunnable(RightKindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.recyclerView != null) {
            adapter.recyclerView.requestLayout();
            adapter.recyclerView.invalidate();
            // Rebinds only when the selection actually moves to 0. Otherwise the layout pass alone
            // is enough.
            if (adapter.selected != 0) {
                adapter.selected = 0;
                // A full rebind moves the activated mark to the first sub-kind.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
