package adapters;

/**
 * Runs after the RightKindAdapter's rebind, on its list's queue: the list is laid out again so the new
 * items show at once.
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
        }
    }
}
