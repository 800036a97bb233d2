package adapters;

/**
 * Runs after the ContentAdapter's rebind, on its list's queue: the list is laid out again so the new
 * items show at once.
 */
public final class ContentRefreshRunnable implements Runnable {
    public final ContentAdapter adapter;

    public ContentRefreshRunnable(ContentAdapter adapter) {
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
