package adapters;

/**
 * Runs after the LeftKindAdapter's rebind, on its list's queue: the list is laid out again so the new
 * items show at once.
 */
public final class LeftKindRefreshRunnable implements Runnable {
    public final LeftKindAdapter adapter;

    public LeftKindRefreshRunnable(LeftKindAdapter adapter) {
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
